/*
 * Extends the base ad style with the settings of the forward and cancel buttons and of the drag
 * icon, each mapped to its own JSON key and preset to a default. The int constants give the codes
 * for showing the ad in an Activity or in a window, and for the two drag icon states. The dragIcon
 * field starts at DragIconSelect. Getters and setters expose the raw values, and toString joins
 * the base fields with these.
 */
package com.android.core.stormui.data;

import com.transsion.json.annotation.SerializedName;

public class AdStyle extends AdBaseStyle {
    /**
     * 以Activity方式展示
     */
    public static final int ActivityShowType = 1;
    /**
     * 以弹窗方式展示
     */
    public static final int WindowShowType = 2;

    /**
     * 默认样式
     */
    public static final int DragIconDefault = 0;

    /**
     * 选中状态样式
     */
    public static final int DragIconSelect = 1;

    //前进按钮色彩，16进制色彩代码，包含透明度信息
    @SerializedName(value = "ForwardBtnColor")
    private String forwardBtnColor = "#FF0058E9";

    /**
     * Cancel button colour, a hex colour code like the forward button's.
     */
    @SerializedName(value = "CancelBtnColor")
    private String cancelBtnColor = "#FFFFFFFF";

    @SerializedName(value = "ForwardBtnLabel")
    private String forwardBtnText = "click";

    @SerializedName(value = "CancelBtnLabel")
    private String cancelBtnText = "cancel";

    @SerializedName(value = "BtnType")
    private String btnType = "2";

    //DragIcon 拖动按钮状态，取值见DragIconDefault/DragIconSelect
    @SerializedName(value = "DragIcon")
    private int dragIcon = 1;

    /**
     * Pinned so serialized instances stay readable after compatible changes to the class; changing
     * it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 3056934492088678918L;

    public String getBtnType() {
        return btnType;
    }

    public String getCancelBtnColor() {
        return cancelBtnColor;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public String getForwardBtnColor() {
        return forwardBtnColor;
    }

    public String getForwardBtnText() {
        return forwardBtnText;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public void setCancelBtnColor(String cancelBtnColor) {
        this.cancelBtnColor = cancelBtnColor;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public void setForwardBtnColor(String forwardBtnColor) {
        this.forwardBtnColor = forwardBtnColor;
    }

    /**
     * Any int read from JSON is returned unchanged, so callers may see values other than
     * DragIconDefault (0) and DragIconSelect (1).
     */
    public int getDragIcon() {
        return dragIcon;
    }

    public void setDragIcon(int dragIcon) {
        this.dragIcon = dragIcon;
    }

    public void setForwardBtnText(String forwardBtnText) {
        this.forwardBtnText = forwardBtnText;
    }

    @Override
    public String toString() {
        // Output is the base class text, a space, then this class's fields, so one line shows the
        // whole style.
        return super.toString() + " AdStyle{"
                + "forwardBtnColor='" + forwardBtnColor + '\''
                + ", cancelBtnColor='" + cancelBtnColor + '\''
                + ", forwardBtnText='" + forwardBtnText + '\''
                + ", cancelBtnText='" + cancelBtnText + '\''
                + ", btnType='" + btnType + '\''
                + ", dragIcon=" + dragIcon
                + '}';
    }
}

/*
 * Holds the shared display settings of an ad as string codes, each mapped to a JSON key by its
 * SerializedName annotation and preset to a default until a setter or deserializer replaces it.
 * The public constants list the accepted codes for tag position, board form and icon type. The
 * getters hand back the raw codes for callers to compare against those constants. Being
 * Serializable, an instance can be passed inside an Intent or Bundle.
 */
package com.android.core.stormui.data;

import com.transsion.json.annotation.SerializedName;

import java.io.Serializable;

public class AdBaseStyle implements Serializable {
    //广告标识位置代码配置，取值见adTagPosition1~adTagPosition5
    @SerializedName(value = "AdTagPosition")
    private String adTagPosition = "2";

    /**
     * Tag position codes 1 to 5; the field's default "2" is adTagPosition2.
     */
    public static final String adTagPosition1 = "1";

    public static final String adTagPosition2 = "2";

    public static final String adTagPosition3 = "3";

    public static final String adTagPosition4 = "4";

    public static final String adTagPosition5 = "5";

    //广告标识位色彩代码，16进制色彩代码
    @SerializedName(value = "AdTagColor")
    private String adTagColor = "#FFBDBDBD";

    //应用图标是否显示箭头，"1"：显示
    @SerializedName(value = "ArrowIconShow")
    private String arrowIconShow = "1";

    //面板角标配置，1：有角标，2：默认无角标
    @SerializedName(value = "BoardRadius")
    private String boardForm = "2";

    /**
     * Board form codes; the field they apply to is read from the JSON key BoardRadius and defaults
     * to boardFormTypeDefault.
     */
    public static final String boardFormTypeCorner = "1";

    public static final String boardFormTypeDefault = "2";

    //icon样式控制，1：默认，2：圆形
    @SerializedName(value = "IconType")
    private String iconType = "1";

    /**
     * Icon type codes; the field defaults to iConTypeDefault.
     */
    public static final String iConTypeCircle = "2";

    public static final String iConTypeDefault = "1";

    public String getAdTagPosition() {
        return adTagPosition;
    }

    public String getArrowIconShow() {
        return arrowIconShow;
    }

    /**
     * True only for the exact string "1"; null or any other value, such as "0" or " 1", gives
     * false, because the literal is the receiver of equals.
     */
    public boolean isArrowIconShow() {
        return "1".equals(arrowIconShow);
    }

    /**
     * Returns the code read from the JSON key BoardRadius, to be compared with boardFormTypeCorner
     * or boardFormTypeDefault.
     */
    public String getBoardForm() {
        return boardForm;
    }

    public String getIconType() {
        return iconType;
    }

    public String getAdTagColor() {
        return adTagColor;
    }

    public void setAdTagColor(String adTagColor) {
        this.adTagColor = adTagColor;
    }

    public void setAdTagPosition(String adTagPosition) {
        this.adTagPosition = adTagPosition;
    }

    public void setArrowIconShow(String arrowIconShow) {
        this.arrowIconShow = arrowIconShow;
    }

    public void setBoardForm(String boardForm) {
        this.boardForm = boardForm;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    @Override
    public String toString() {
        // Lists all five fields for logging; AdStyle.toString puts this text before its own.
        return "AdBaseStyle{"
                + "adTagPosition='" + adTagPosition + '\''
                + ", adTagColor='" + adTagColor + '\''
                + ", arrowIconShow='" + arrowIconShow + '\''
                + ", boardForm='" + boardForm + '\''
                + ", iconType='" + iconType + '\'' + '}';
    }
}

/*
 * Central table of status codes shared by the UI and reporting code. 0 to -7 say whether an ad
 * show was allowed or why it was refused, -20 to -28 describe ad load and show outcomes, and 2000
 * to 2004 track download and install progress. asString turns a code into log text, and formatCode
 * folds an ad-library TAdError code into this table. ReportType and the AD_TYPE strings supply the
 * text tags used in reports.
 */
package com.android.core.stormui;

import com.zero.iad.core.bean.TAdError;

public class StormCode {

    /**
     * request success.
     */
    public final static int SUCCESS = 0;
    /**
     * unknown error.
     */
    public final static int UNKNOWN_ERROR = -1;
    /**
     * Current network is not allow.
     */
    public final static int ERROR_NETWORK = -2;
    /**
     * Media config is closed.
     */
    public final static int ERROR_MEDIA_CLOSE = -3;
    /**
     * The time interval less than.
     */
    public final static int ERROR_INTERVAL_TIME = -4;
    /**
     * Up to max show times.
     */
    public final static int ERROR_MAX_SHOWCOUNT = -5;
    /**
     * Current time is grey time.
     */
    public final static int ERROR_GREY_TIME = -6;
    /**
     * Up to current app max show times.
     */
    public final static int ERROR_APP_MAXSHOW = -7;


    /************************** Ad Code ************************************************/
    /**
     * Ad closed by user.
     */
    public final static int AD_CLOSED = -20;
    /**
     * Invalid ad request.
     */
    public final static int AD_INVALID_REQUEST = -21;
    /**
     * Ad request successful, but no ad returned due to lack of ad inventory.
     * (TAdErrorCode -4)
     */
    public final static int AD_NO_FILL = -22;
    /**
     * A network error occurred.(TAdErrorCode 1000)
     */
    public final static int AD_NETWORK_ERROR = -23;
    /**
     * There was an admob sdk internal error.(TAdErrorCode 2001)
     */
    public final static int AD_INTERNAL_ERROR = -24;
    /**
     * Ad request time out.(TAdErrorCode -2)
     */
    public final static int AD_TIME_OUT = -25;
    /**
     * PictureDownload failed
     */
    public final static int AD_PICTURE_DOWNLOAD_FAIL = -26;

    /**
     * Ad des contains sensitive word.(TAdErrorCode 5004)
     */
    public final static int AD_SENSITIVE = -27;
    /**
     * Request server error.(TAdErrorCode 2000)
     */
    public final static int AD_SERVER_ERROR = -28;


    /*********************************Download code***********************************************/
    public final static int AD_DOWNLOAD_PRESTART = 2000;
    /**
     * Download codes are positive, so they cannot collide with the negative error codes. UiService
     * sends AD_DOWNLOAD_STRAT as the status code when a shown ad hands over a download URL.
     */
    public final static int AD_DOWNLOAD_STRAT = 2001;
    public final static int AD_DOWNLOAD_PRESUCCESS = 2002;
    public final static int AD_DOWNLOAD_SUCCESS = 2003;
    /**
     * None of the 2000-range codes has its own text in asString.
     */
    public final static int AD_INSTALL_FINISH = 2004;


    /**
     * Report type code
     */
    public enum ReportType {
        /**
         * Each constant carries a lowercase tag. UiService stores the AD or DOWNLOAD tag as the
         * event type of a StatusInfo.
         */
        DOWNLOAD("download"), MEDIA("media"), AD("ad");
        private final String value;

        ReportType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the tag, not the constant name, so AD prints as "ad"; the event types
            // written by UiService rely on this.
            return value;
        }
    }


    /**
     * 广告平台类型大类
     */
    public final static String AD_TYPE_SELF = "2";
    /**
     * Platform types are strings, not ints, and are compared with String.equals. UiService tests
     * adSource against "2", the same value as AD_TYPE_SELF.
     */
    public final static String AD_TYPE_ADMOB = "1";
    public final static String AD_TYPE_FACEBOOK = "3";


    /**
     * Returns a text that corresponds to the given code.
     */
    public static String asString(int code) {
        // status is assigned in every branch, including default, so the method never returns null.
        String status;
        switch (code) {
            // SUCCESS, AD_CLOSED and the download codes have no case here and fall through to the
            // default text.
            case UNKNOWN_ERROR:
                status = "unknown error.";
                break;
            case ERROR_NETWORK:
                status = "Current network is not allow";
                break;
            case ERROR_MEDIA_CLOSE:
                status = "Media config is closed.";
                break;

            case ERROR_INTERVAL_TIME:
                status = "The time interval less than.";
                break;

            case ERROR_MAX_SHOWCOUNT:
                status = "Up to max show times.";
                break;

            case ERROR_GREY_TIME:
                status = "Current time is grey time.";
                break;
            case ERROR_APP_MAXSHOW:
                status = "Up to current app max show times.";
                break;

            case AD_INVALID_REQUEST:
                status = "Invalid Ad request.";
                break;
            case AD_NO_FILL:
                status = "Ad request successful, but no ad returned due to lack of ad inventory.";
                break;
            case AD_NETWORK_ERROR:
                status = "A network error occurred.";
                break;
            case AD_INTERNAL_ERROR:
                status = "There was an admob sdk internal error.";
                break;
            case AD_TIME_OUT:
                status = "Ad request time out.";
                break;
            case AD_PICTURE_DOWNLOAD_FAIL:
                status = "PictureDownload failed.";
                break;
            case AD_SENSITIVE:
                status = "Ad des contains sensitive word.";
                break;
            case AD_SERVER_ERROR:
                status = "Request server error.";
                break;

            // For example, asString(0) and asString(2001) both return "The code no match.".
            default:
                status = "The code no match.";
                break;

        }
        return status;
    }

    /**
     * Maps the ad library's error code onto StormCode values. For example, library code 1000 gives
     * AD_NETWORK_ERROR (-23), and -4 gives AD_NO_FILL (-22).
     */
    public static int formatCode(TAdError adError) {
        int errorCode;
        // The case labels mirror the library numbers listed in the constant comments above.
        switch (adError.getErrorCode()) {
            case 5004:
                errorCode = AD_SENSITIVE;
                break;
            case 2000:
                errorCode = AD_SERVER_ERROR;
                break;
            case -4:
                errorCode = AD_NO_FILL;
                break;
            case 1000:
                errorCode = AD_NETWORK_ERROR;
                break;
            case -2:
                errorCode = AD_TIME_OUT;
                break;
            case 2001:
                errorCode = AD_INTERNAL_ERROR;
                break;
            // Every other library code collapses to UNKNOWN_ERROR (-1), and the original number is
            // lost.
            default:
                errorCode = UNKNOWN_ERROR;
                break;
        }
        return errorCode;
    }
}

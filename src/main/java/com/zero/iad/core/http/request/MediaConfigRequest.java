/*
 * Fetches the app's media configuration from the configuration server, with the request details
 * sent as URL query parameters. A caller builds the properties with buildDefaultProperties or
 * buildProperties and passes them to setHttpProperties. executeRequest then appends them to the
 * endpoint chosen by the app mode and sends the call only when MediaConfigControl reports the
 * stored configuration as expired. Results reach responseListener on the main looper.
 */
package com.zero.iad.core.http.request;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.transsion.core.device.DeviceInfo;
import com.transsion.loader.Factory;
import com.transsion.http.callback.SubscribeCallback;
import com.zero.iad.core.bean.request.HttpProperty;
import com.zero.iad.core.config.MediaConfigControl;
import com.zero.iad.core.config.ServerManager;
import com.zero.iad.core.config.TAdManager;
import com.zero.iad.core.utils.UserAgentUtil;
import com.zero.iad.core.utils.AdLogger;
import com.zero.iad.core.utils.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 媒体配置
 */

public class MediaConfigRequest extends RequestBase<MediaConfigRequest> {

    /**
     * Null until setHttpProperties is called; executeRequest passes whatever is here to buildUrl.
     */
    private ArrayList<HttpProperty> httpProperties = null;

    public MediaConfigRequest() {
    }

    public ArrayList<HttpProperty> buildDefaultProperties() {
        return buildProperties("3.1.19", "001");
    }

    /**
     * Always yields three properties in the order mediav, mediaid, control_params; an empty value
     * is sent as an empty string rather than left out.
     */
    public ArrayList<HttpProperty> buildProperties(String sdkVersion, String mediaId) {
        ArrayList<HttpProperty> properties = new ArrayList<>();
        addProperty(properties, "mediav", sdkVersion, "");
        addProperty(properties, "mediaid", mediaId, "");
        addProperty(properties, "control_params", buildControlParams(sdkVersion), "");
        return properties;
    }

    protected String buildUrl(ArrayList<HttpProperty> properties) {
        // A non-zero app mode selects the alternate host and mode 0 selects the main host; both
        // use the same route.
        if (ServerManager.getAppModle() != 0) {
            return UrlUtil.appendParams("https://test3.adserver.example/index.php?r=media-config/indexv1", properties);
        }
        return UrlUtil.appendParams("https://adserver.example/index.php?r=media-config/indexv1", properties);
    }

    public MediaConfigRequest setHttpProperties(ArrayList<HttpProperty> httppProperties) {
        this.httpProperties = httppProperties;
        return this;
    }

    public ArrayList<HttpProperty> getHttpProperties() {
        return httpProperties;
    }

    @Override
    protected void executeRequest() {
        // When the configuration has not expired, only a debug line is logged and the listener
        // gets no callback.
        if (MediaConfigControl.isConfigExpired()) {
            String baseUrl = buildUrl(getHttpProperties());
            AdLogger.getInstance().debug("MediaConfigRequest", "netRequestPosExecute url = " + baseUrl);
            Factory.newMemoryCache().debug(TAdManager.isDebug())
                    .url(baseUrl)//baseUrl
                    .sslSocketFactory(getSslSocketFactory())
                    .connectTimeout(15000)//connection
                    .readTimeout(15000)//read
                    .addHeader("User-Agent", UserAgentUtil.getUserAgent())
                    .build().execute(new SubscribeCallback(Looper.getMainLooper()) {
                @Override
                public void onSuccess(int statusCode, String response) {
                    // An empty body is ignored without calling the listener.
                    if (!TextUtils.isEmpty(response) && responseListener != null) {
                        AdLogger.getInstance().debug("MediaConfigRequest", "response = " + response.trim());
                        responseListener.onServerRequestSuccess(statusCode, response, MediaConfigRequest.this);
                    }
                }
                @Override
                public void onFailure(int statusCode, String response, Throwable error) {
                    if (responseListener != null) {
                        AdLogger.getInstance().error("MediaConfigRequest", "error response");
                        responseListener.onServerRequestFailure(statusCode, response, error);
                    }
                }
            });
        } else {
            AdLogger.getInstance().debug("MediaConfigRequest", "media config time is not right now");
        }
    }

    /**
     * 构建ControlParams
     *
     * @return ControlParams
     */
    private static String buildControlParams(String mSDKVersion) {
        // Joins device and SDK details as imsi-country|brand|model|imei|sdk version|API
        // level|advertising id. Only brand and model are URL-encoded, so a brand "Acme Phone"
        // appears as "Acme+Phone". With no IMSI or operator, the string starts with "-" followed
        // by the country.
        String imsi = "";
        if (!TextUtils.isEmpty(DeviceInfo.getImsi())) {
            imsi = DeviceInfo.getImsi();
        } else if (!TextUtils.isEmpty(DeviceInfo.getNetworkOperator())) {
            imsi = DeviceInfo.getNetworkOperator();
        }
        String CountryCode = Locale.getDefault().getCountry();
        String brand = "";
        String model = "";
        // If encoding throws, brand and model stay empty while the rest of the string is still
        // built.
        try {
            brand = URLEncoder.encode(android.os.Build.BRAND, "utf-8");
            model = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String imei = "";
        if (!TextUtils.isEmpty(DeviceInfo.getImei())) {
            imei = DeviceInfo.getImei();
        }
        String mva = "";
        if (!TextUtils.isEmpty(mSDKVersion)) {
            mva = mSDKVersion;
        } else {
            mva = "";
        }
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        StringBuffer sb = new StringBuffer();
        sb.append(imsi).append("-").append(CountryCode).append("|").append(brand).append("|")
                .append(model).append("|").append(imei).append("|").append(mva).append("|").append(sdkVersion)
                .append("|").append(DeviceInfo.getGaid());
        AdLogger.getInstance().debug("MediaConfigRequest", "ControlParams =" + sb.toString());
        return sb.toString();
    }

    /**
     * An empty or null value is replaced by defaultValue, so each call adds exactly one entry.
     */
    private void addProperty(ArrayList<HttpProperty> properties, String propertyName, String value, String defaultValue) {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(value)) {
            properties.add(new HttpProperty(propertyName, value));
        } else {
            properties.add(new HttpProperty(propertyName, defaultValue));
        }
    }


}

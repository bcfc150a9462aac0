/*
 * Reads the last known device location from the platform LocationManager and keeps its coordinates
 * for the getters. The constructor calls getLocation once. getLocation uses the global AppContext,
 * tries the GPS provider first, asks the network provider only when GPS gave no fix, and records
 * in type which one succeeded. A fix that is found is copied into latitude, longitude and
 * accuracy. With no fix these keep their earlier values, which start at zero. No new fix is
 * requested, so results are only as fresh as the platform's cached locations.
 */
package com.zero.iad.core.tracker;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.transsion.core.AppContext;
import com.zero.iad.core.utils.AdLogger;

/*
 * 位置获取类
  */
public class GpsTracker{
    protected LocationManager locationManager;
    // flag for network provider status
    private boolean networkEnabled = false;
    private double longitude;
    private double latitude;
    private int accuracy = 0;
    private int type = 3; //0 no provider, 1 GPS, 2 NETWORK, 3 not determined

    private Location location;

    private String label = "";

    private String countryCode = "";
    private String adminArea = "";
    private String locality = "";

    public GpsTracker() {
        getLocation();
    }

    /**
     * 获取经度
     * @return double
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取纬度
     * @return double
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取精度
     * @return int
     */
    public int getAccuracy() {
        return accuracy;
    }

    /**
     * 获取类型
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * 获取国家代码
     * @return String
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 获取行政区域
     * @return String
     */
    public String getAdminArea() {
        return adminArea;
    }

    /**
     * 获取本地化城市
     * @return String
     */
    public String getLocality() {
        return locality;
    }

    public Location getLocation() {
        try {
            // With no application context, no lookup is tried and null is returned, and every
            // field stays as it was.
            if (AppContext.getContext() == null) return null;
            locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // 获取网络状态
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // type becomes 0 only here. If a provider is enabled but yields no fix, type keeps its
            // earlier value, which is 3 on the first call.
            if (!isGPSEnabled && !networkEnabled) {
                // no provider is enabled
                type = 0;
            } else {
                // Only a fix read in this call counts while a provider is enabled.
                location = null;
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    if (location != null) {
                        type = 1;
                    }
                }

                if (networkEnabled) {
                    // The network provider is asked only as a fallback, so a GPS fix always wins,
                    // even when it is older or less accurate.
                    if (location == null) {
                        AdLogger.getInstance().debug("GPSTracker", "Positioning through the network");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        }
                        if (location != null) {
                            type = 2;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged, such as the SecurityException thrown without location permission.
            // location then keeps whatever it held before the exception.
            AdLogger.getInstance().error("GPSTracker", e.getMessage());
            AdLogger.getInstance().error("GPSTracker", "Error : Location Impossible to connect to LocationManager");

        }
        if (location != null) updateLocation(location);
        return location;
    }


    /**
     * 更新位置数据
     */
    private void updateLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Accuracy in metres is truncated toward zero, so 12.8 becomes 12.
            accuracy = (int) location.getAccuracy();
        }
    }

}

/* Stand-in for the Baidu Location SDK's LocationClientOption (not served by any registry):
 * the settings LocationClient reads (GPS use, provider priority, whether to look up the address). */
package com.baidu.location;

public class LocationClientOption {
    public static final int GpsFirst = 1;
    public static final int NetWorkFirst = 2;

    boolean openGps;
    String addrType = "";
    int priority = NetWorkFirst;
    String coorType = "gcj02";
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" makes LocationClient reverse-geocode each fix into an address and city. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Recorded only: fixes keep the platform's coordinates. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Recorded only: the platform's last known location is always used when there is one. */
    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}

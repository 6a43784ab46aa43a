/* Stand-in for the Baidu Location SDK's BDLocation (not served by any registry): a fix built
 * from a platform android.location.Location plus an optional reverse-geocoded Address.
 * Coordinates are the platform's own (WGS84); no bd09ll conversion is done. */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final long time;
    private final String addrStr;
    private final String city;

    public BDLocation(Location location, Address address) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        addrStr = address == null ? null : addressText(address);
        city = address == null ? null
                : (address.getLocality() != null ? address.getLocality() : address.getAdminArea());
    }

    private static String addressText(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()};
        for (String part : parts) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}

/* Stand-in for the Baidu Location SDK's LocationClient (not served by any registry): gets fixes
 * from the platform LocationManager (newest last-known location of the enabled providers, else one
 * single update), optionally reverse-geocodes them with Baidu's web geocoder (api.map.baidu.com,
 * as MKSearch does) on a background thread, and
 * delivers onReceiveLocation to the registered listeners on the main looper. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String TAG = "LocationClient";

    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile int generation;

    private final LocationListener singleUpdate = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, generation);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** A null listener is ignored; a listener already registered is not added twice. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Nothing to start: fixes are taken when requestLocation() is called. */
    public void start() {
    }

    /** Cancels a pending single update and drops deliveries still under way. */
    public void stop() {
        generation++;
        try {
            if (manager != null) {
                manager.removeUpdates(singleUpdate);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    @SuppressWarnings("deprecation")
    public int requestLocation() {
        if (manager == null) {
            return 0;
        }
        try {
            List<String> providers = enabledProviders();
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(best, generation);
            } else if (!providers.isEmpty()) {
                manager.requestSingleUpdate(providers.get(0), singleUpdate, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
        // Always 0 here, even with no provider or no permission; the SDK's requestLocation returns
        // nonzero codes, for example when the client was not started or has no listener.
        return 0;
    }

    private List<String> enabledProviders() {
        String[] order = option.priority == LocationClientOption.GpsFirst
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        List<String> result = new ArrayList<String>();
        for (String provider : order) {
            if ((option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))
                    && manager.isProviderEnabled(provider)) {
                result.add(provider);
            }
        }
        if (manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            result.add(LocationManager.PASSIVE_PROVIDER);
        }
        return result;
    }

    private void deliver(final Location location, final int gen) {
        if (!"all".equals(option.addrType)) {
            post(new BDLocation(location, null), gen);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new BDLocation(location, lookUp(location)), gen);
            }
        }, "LocationClient-geocode").start();
    }

    private Address lookUp(Location location) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://api.map.baidu.com/geocoder/v2/?location="
                    + location.getLatitude() + "," + location.getLongitude() + "&output=json").openConnection();
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject result = new JSONObject(scanner.hasNext() ? scanner.next() : "").getJSONObject("result");
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, result.getString("formatted_address"));
            address.setLocality(result.getJSONObject("addressComponent").getString("city"));
            return address;
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final BDLocation location, final int gen) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}

/* Stand-in for the Baidu location SDK (not served): hands on to Android's LocationManager. A
 * request reports, on the main thread, the newest last-known GPS/network fix, else the next single
 * update of an enabled provider, else (no provider or no permission) a failed BDLocation. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener update = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Of the option, this stub reads only isNeedAddress (in report), so settings such as the
     * coordinate type have no effect here, unlike the Baidu SDK, which applies them.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only sets a flag in this stub, so nothing is located until requestLocation is called, unlike
     * the Baidu SDK, whose start itself begins locating and reports fixes to the registered
     * listeners.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(update);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
        return 0;
    }

    private void locate() {
        try {
            Location best = null;
            String enabled = null;
            for (String provider : PROVIDERS) {
                if (manager == null || !manager.isProviderEnabled(provider)) {
                    continue;
                }
                enabled = enabled == null ? provider : enabled;
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                report(best);
                return;
            }
            if (enabled != null) {
                manager.requestSingleUpdate(enabled, update, Looper.getMainLooper());
                return;
            }
        } catch (SecurityException e) {
            // no location permission: reported as a failure below
        }
        deliver(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null));
    }

    private void report(Location location) {
        String city = null;
        String address = null;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder service: the fix is reported without an address
            }
        }
        deliver(new BDLocation(location.getLatitude(), location.getLongitude(), city, address));
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}

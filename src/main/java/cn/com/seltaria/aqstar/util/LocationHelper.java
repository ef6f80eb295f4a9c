package cn.com.seltaria.aqstar.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.seltaria.aqstar.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Country, province and city of the device's last known location. The location permissions must
 * be granted before the call.
 */
public class LocationHelper {

    /**
     * Looks the place up off the main thread and calls back on the main thread. Without a location
     * or an address the callback still comes, with null fields.
     */
    public static void requestLocation(Callback callback) {
        Context context = MyApplication.getApplication();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            LocationInfo info = new LocationInfo();
            Address address = lookUp(context);
            if (address != null) {
                // The register form recognises China only by this exact name.
                info.country = "CN".equals(address.getCountryCode()) ? "中国" : address.getCountryName();
                info.province = address.getAdminArea();
                info.city = address.getLocality();
            }
            mainHandler.post(() -> callback.onLocation(info));
        }).start();
    }

    @SuppressWarnings("MissingPermission")
    private static Address lookUp(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : locationManager.getProviders(true)) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                break;
            }
        }
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public interface Callback {
        void onLocation(LocationInfo location);
    }

    public static class LocationInfo {
        private String country;
        private String province;
        private String city;

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}

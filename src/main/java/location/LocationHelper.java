package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.prisario.camera.watermarks.LocationDatabaseHelper;

import java.util.List;
import java.util.Locale;

/**
 * Tracks the device location while the camera is open, for the photo's location tags and the
 * location watermarks. Each fix is turned into an address by the Geocoder off the main thread;
 * the address is kept in memory and stored in location.db, whose newest row is the cached
 * location shown before the first fix arrives.
 */
public class LocationHelper implements LocationListener {

    private static final LocationHelper INSTANCE = new LocationHelper();
    /** Updates at most every 30 s or 100 m: enough for a place name. */
    private static final long MIN_TIME = 30000L;
    private static final float MIN_DISTANCE = 100f;

    private LocationManager locationManager;
    private Context appContext;
    private volatile double latitude;
    private volatile double longitude;
    private volatile String locationName;
    private volatile String primaryLocation;
    private volatile String secondaryLocation;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** True when the GPS or the network provider is switched on. */
    public static boolean isLocationEnabled(LocationManager locationManager) {
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkLocationPermission(Context context) {
        return hasLocationPermission(context);
    }

    /**
     * Called once the location permission was granted: starts the updates and returns true, or
     * returns false when the permission is still missing.
     */
    public boolean ensurePermission(Activity activity) {
        if (!hasLocationPermission(activity)) {
            return false;
        }
        start(activity, true);
        return true;
    }

    /**
     * Starts location updates when the permission is there. The last known fix of the providers
     * is used at once; restart forces the listener to be registered again.
     */
    @SuppressLint("MissingPermission")
    public synchronized void start(Activity activity, boolean restart) {
        if (!hasLocationPermission(activity)) {
            return;
        }
        appContext = activity.getApplicationContext();
        if (locationManager != null) {
            if (!restart) {
                return;
            }
            locationManager.removeUpdates(this);
        }
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
            }
        }
    }

    public synchronized void stop(Activity activity) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The full address of the last fix, or null before one was resolved. */
    public String getLocationName() {
        return locationName;
    }

    /** The town of the last fix (or the cached address before the first fix). */
    public String getPrimaryLocation() {
        return primaryLocation != null ? primaryLocation : getCachedLocation();
    }

    /** The street or place of the last fix (or the cached address before the first fix). */
    public String getSecondaryLocation() {
        return secondaryLocation != null ? secondaryLocation : getCachedLocation();
    }

    /** The last resolved address: in memory, else the newest one stored in location.db. */
    public String getCachedLocation() {
        if (locationName != null || appContext == null) {
            return locationName;
        }
        SQLiteDatabase db = new LocationDatabaseHelper(appContext).getReadableDatabase();
        try (Cursor cursor = db.query("location", new String[]{"address"}, null, null, null, null, "time DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        final Context context = appContext;
        final double lat = latitude;
        final double lng = longitude;
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveAddress(context, lat, lng);
            }
        }, "location-geocoder").start();
    }

    private void resolveAddress(Context context, double lat, double lng) {
        if (context == null || !Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            primaryLocation = firstNonEmpty(address.getLocality(), address.getSubAdminArea(), address.getAdminArea());
            secondaryLocation = firstNonEmpty(address.getThoroughfare(), address.getFeatureName(), address.getSubLocality());
            locationName = firstNonEmpty(line, primaryLocation);
            if (locationName != null) {
                store(context, locationName);
            }
        } catch (Exception e) {
            // No network or no geocoder service: the names stay as they were.
        }
    }

    /** Keeps the address in location.db, moving an address seen before to the newest time. */
    private static void store(Context context, String address) {
        SQLiteDatabase db = new LocationDatabaseHelper(context).getWritableDatabase();
        try {
            ContentValues values = new ContentValues(2);
            values.put("address", address);
            values.put("time", System.currentTimeMillis());
            db.insertWithOnConflict("location", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

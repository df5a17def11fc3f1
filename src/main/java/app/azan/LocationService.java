/*
 * Reads a one-off device position when constructed with the activity. It checks which providers
 * are on and registers for updates from the network provider. If that gave no last fix, it
 * registers with GPS instead, and it copies the last known fix into latitude and longitude. Before
 * each registration it checks fine, then coarse, location permission and asks for both with
 * request code 101 when neither is held. Any exception in the constructor is printed, and latitude
 * and longitude stay 0.0 when no fix was read.
 */
package app.azan;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dorvovio.azantime.MainActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class LocationService extends Service implements LocationListener {
    /**
     * The activity passed in; LocationSettingsClickListener uses it to start the settings screen.
     */
    public final Context context;
    public boolean gpsEnabled;
    /**
     * True when either provider is on, not only the network one.
     */
    public boolean networkEnabled;
    /**
     * Last fix read from a provider; null when neither provider had one.
     */
    public Location lastLocation;
    /**
     * Stays 0.0 unless a last known fix was found.
     */
    public double latitude;
    public double longitude;
    public LocationManager locationManager;

    public LocationService(MainActivity activity) {
        gpsEnabled = false;
        networkEnabled = false;
        context = activity;

        try {
            locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean providerEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || providerEnabled) {
                networkEnabled = true;
            }

            if (providerEnabled) {

                int permission = PackageManager.PERMISSION_GRANTED;
                String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
                String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
                int permissionState = ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION);
                if (permissionState != permission) {
                    permissionState = ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION);
                    if (permissionState != permission) {
                        int requestCode = 101;

                        String[] permissions = new String[2];
                        permissions[0] = ACCESS_FINE_LOCATION;
                        permissions[1] = ACCESS_COARSE_LOCATION;
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                }

                // Updates arrive at most every 60 seconds and only after at least 10 metres of
                // movement.
                long minTime = 60000L;
                float minDistance = 10.0F;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this);
                Log.d("Network", "Network");

                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                    }
                }
            }
            // GPS is only used when the network provider gave no location
            if (gpsEnabled) {
                // Skipped when the network provider already supplied a fix, so GPS never
                // overwrites it.
                if (lastLocation == null) {
                    int granted = PackageManager.PERMISSION_GRANTED;

                    String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
                    String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
                    int permissionState = ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION);
                    if (permissionState != granted) {
                        permissionState = ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION);

                        if (permissionState != granted) {
                            int requestCode = 101;

                            String[] permissions = new String[2];
                            permissions[0] = ACCESS_FINE_LOCATION;
                            permissions[1] = ACCESS_COARSE_LOCATION;
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    }

                    long minTime = 60000L;
                    float minDistance = 10.0F;
                    // The literal gps is the same provider name as LocationManager.GPS_PROVIDER.
                    locationManager.requestLocationUpdates("gps", minTime, minDistance, this);
                    Log.d("GPS Enabled", "GPS Enabled");

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returning null means clients cannot bind; the object is used directly as a LocationListener.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The fields never change after construction; the first update, which refreshes the
     * provider's last fix, ends the updates so the activity is not held past it.
     */
    @Override
    public final void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
    }

    /**
     * Provider changes are ignored, because the position is read only once, in the constructor.
     */
    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

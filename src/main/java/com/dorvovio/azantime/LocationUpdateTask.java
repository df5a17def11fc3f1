/*
 * Reads the device position through LocationService, stores it on MainActivity and in preferences,
 * and shows a place name for it. With network location enabled, the coordinates go to the
 * activity's fields and to the "latiVal" and "longVal" string preferences. Geocoder then turns
 * them into a country and locality, which is shown in two views and saved as "cntryNm". Otherwise
 * a dialog offers to open location settings.
 */
package com.dorvovio.azantime;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;

import app.azan.DialogCancelListener;
import app.azan.LocationService;
import app.azan.LocationSettingsClickListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class LocationUpdateTask implements Runnable {
    public final MainActivity.PrayerLoadTask refreshTask;

    public LocationUpdateTask(MainActivity.PrayerLoadTask task) {
        this.refreshTask = task;
    }

    @Override
    public final void run() {
        MainActivity activity = this.refreshTask.activity;
        LocationService location = new LocationService(activity);

        if (location.networkEnabled) {
            // When lastLocation is null, the values LocationService already holds are used
            // unchanged for both coordinates.
            if (location.lastLocation != null) {
                location.latitude = location.lastLocation.getLatitude();
            }
            activity.latitude = location.latitude;
            if (location.lastLocation != null) {
                location.longitude = location.lastLocation.getLongitude();
            }
            activity.longitude = location.longitude;

            // Each apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            activity.settings.editor.putString("latiVal", String.valueOf(activity.latitude)).apply();
            activity.settings.editor.putString("longVal", String.valueOf(activity.longitude)).apply();

            Log.d("loction", activity.settings.getLatitude() + "--" + activity.settings.getLongitude());
            double latitude = activity.latitude;
            double longitude = activity.longitude;

            String countryName = null;
            Geocoder gcd = new Geocoder(activity, new Locale("ar"));
            List<Address> addresses;
            try {
                // Blocking lookup that asks for at most one address for the stored coordinates.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    // The "ar" locale asks for Arabic names. An empty result leaves countryName
                    // null, and null is then shown and saved. With no locality, the country alone.
                    String locality = addresses.get(0).getLocality();
                    countryName = addresses.get(0).getCountryName() + (locality != null ? ", " + locality : "");
                }
            } catch (IOException e) {
                Toast.makeText(activity, "يحتاج الى الاتصال بالانترنت لوضع اسم موقعك الحالي!", Toast.LENGTH_SHORT).show();
                countryName = "GPS";
            }

            activity.headerLocationView.setText(countryName);
            activity.locationView.setText(countryName);
            activity.settings.editor.putString("cntryNm", countryName).apply();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(location.context);
            alertDialog.setTitle("GPS is settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            // The positive button is handled by LocationSettingsClickListener with this
            // LocationService, and the negative one by DialogCancelListener.
            alertDialog.setPositiveButton("Settings", new LocationSettingsClickListener(location));
            alertDialog.setNegativeButton("Cancel", new DialogCancelListener());
            alertDialog.show();
            Log.d("loction", "5");
        }
    }
}

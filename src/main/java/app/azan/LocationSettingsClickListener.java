/*
 * Opens the system location source settings from a dialog button, starting them through the
 * context the LocationService was built with, so the user can turn a provider on.
 */
package app.azan;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final LocationService service;

    public LocationSettingsClickListener(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        service.context.startActivity(intent);
    }

}

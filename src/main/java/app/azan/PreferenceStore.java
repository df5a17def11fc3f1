/*
 * Gives typed reads, each with a fixed default, for the app's saved prayer settings and location,
 * plus two writes through the shared editor.
 */
package app.azan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "azanTime" preferences file; one editor is shared by every caller.
 */
public final class PreferenceStore {
    public final SharedPreferences.Editor editor;
    public final SharedPreferences preferences;

    /**
     * Both fields are set once here; every put goes through the same editor, so each apply also
     * saves anything else still pending on it.
     */
    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("azanTime", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public final String getLateVal() {
        // The default is six zero fields, each ended by '#'.
        return this.preferences.getString("lateVal", "0#0#0#0#0#0#");
    }

    public final double getLatitude() {
        // Coordinates are stored as strings; a stored value that is not a number makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(this.preferences.getString("latiVal", "21.422488"));
    }

    public final double getLongitude() {
        return Double.parseDouble(this.preferences.getString("longVal", "39.826131"));
    }

    public final int getMethod() {
        // Method falls back to 4 when unset, while Fqh and Ltas fall back to 0.
        return this.preferences.getInt("Method", 4);
    }

    public final int getFqh() {
        return this.preferences.getInt("Fqh", 0);
    }

    public final int getLtas() {
        return this.preferences.getInt("Ltas", 0);
    }

    public final void setDateAlarm(String alarm) {
        this.editor.putString("dateAlrm", alarm).apply();
    }

    public final boolean isNotificationEnabled() {
        return this.preferences.getBoolean("stnNtfi", false);
    }
}

/*
 * On a click, takes the fragment's activity as the Context and starts an ACTION_VIEW intent for
 * the store scheme with the app's package name. When no activity handles that scheme, the
 * ActivityNotFoundException leads to a second start that opens the web address of the same
 * listing.
 */
package app.azan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the store app, or the store's web page when no store app can open it.
 */
public final class RateClickListener implements View.OnClickListener {
    public final AzanSettingsFragment fragment;

    public RateClickListener(AzanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.getActivity();
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

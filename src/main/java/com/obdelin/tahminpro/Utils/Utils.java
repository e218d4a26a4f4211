/*
 * Helpers bound to one activity: long snackbars in three colors and writing a page title. The
 * three snackbar methods differ only in their background color resource.
 */
package com.obdelin.tahminpro.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.obdelin.tahminpro.R;

public class Utils {

    private final Activity activity;

    public Utils(Activity activity) {
        this.activity = activity;
    }

    public void snackbarWarning(String text) {
        snackbar(text, R.color.uyari);
    }

    public void snackbarDanger(String text) {
        snackbar(text, R.color.hata);
    }

    public void snackbarSuccess(String text) {
        snackbar(text, R.color.basarili);
    }

    private void snackbar(String text, int color) {
        // The snackbar attaches to the activity's content root, so the activity must already have
        // its layout; the background is then tinted with the given color resource.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, color));
        snackbar.show();
    }

    //Sayfanın başlık çubuğuna başlığı yazar
    public void setTitle(int title, View view) {
        ((TextView) view.findViewById(R.id.page_title)).setText(title);
    }
}

/*
 * A non-cancelable dialog that holds only a spinner. Both show and dismiss post to the main
 * looper, so they run in call order, and a dismiss posted right after a show still closes the
 * dialog.
 */
package com.obdelin.tahminpro.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

//İstek sürerken gösterilen bekleme penceresi; OkHttp iş parçacıklarından çağrılır, ana iş parçacığında çalışır
public class ProgressDialog {

    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void show() {
        handler.post(dialog::show);
    }

    public void dismiss() {
        handler.post(dialog::dismiss);
    }
}

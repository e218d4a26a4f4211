/*
 * Shows the store screen, with a progress bar while in-app billing connects and then the product
 * list or an empty-state text. When the activity is started with intent extras, it skips the store
 * list and runs a purchase-info action through ActionIAB instead, then closes itself. Both paths
 * run only on a fresh start.
 */
package com.obdelin.tahminpro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdelin.tahminpro.Adapters.Magaza_Adapter;
import com.obdelin.tahminpro.InAppBilling.ActionIAB;
import com.obdelin.tahminpro.InAppBilling.InAppBilling;
import com.obdelin.tahminpro.Models.Result;
import com.obdelin.tahminpro.Utils.Utils;

public class MagazaActivity extends AppCompatActivity {

    private Context context;
    private Utils utils;

    private ProgressBar progressBar;
    private ListView listView;
    private TextView urunyok;


    private InAppBilling inAppBillingNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magaza);

        //init
        context = this;
        utils = new Utils(this);

        utils.setTitle(R.string.premium_magaza, findViewById(R.id.premium_magaza));

        progressBar = findViewById(R.id.magaza_progressbar);
        listView = findViewById(R.id.magaza_listview);
        urunyok = findViewById(R.id.magaza_urunyok);

        if (savedInstanceState == null) {
            if (getIntent().getExtras() == null) {
                setInAppBillingNew();
            } else {
                // The boolean result is not read: the activity finishes three seconds after the
                // action reports back, on success and failure alike.
                new ActionIAB(this, InAppBilling._PURCHASE_INFO, new Result() {
                    @Override
                    public void status(boolean basarili) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    }
                });
            }
        }

    }

    private void setInAppBillingNew() {
        // The callback gets whether billing setup succeeded. On success the adapter receives the
        // same InAppBilling instance, along with the list and empty-state views.
        inAppBillingNew = new InAppBilling(this, false, new Result() {
            @Override
            public void status(boolean basarili) {
                if (basarili) {
                    progressBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // This needs the callback to run after the constructor returns, because
                    // inAppBillingNew is only assigned at that point.
                    listView.setAdapter(new Magaza_Adapter(context, inAppBillingNew, listView, urunyok));
                } else {
                    progressBar.setVisibility(View.GONE);
                    urunyok.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

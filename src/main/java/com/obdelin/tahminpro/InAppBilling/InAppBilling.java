/*
 * Wraps a BillingConnector for the store: it registers the credit (consumable) and subscription
 * ids from Session.app, then connects. Fetched products are split into two lists that getUrunler
 * returns sorted. Readiness reaches the caller through Result.status, either after the product
 * fetch or, when aboneKontrol is set, after owned purchases are fetched. Acknowledged
 * subscriptions and consumed credits are placed in the static _PURCHASE_INFO and handed to
 * MagazaActivity by intent. subscribe and purchase work only on a constructed, connected instance.
 */
package com.obdelin.tahminpro.InAppBilling;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obdelin.tahminpro.MagazaActivity;
import com.obdelin.tahminpro.Models.Result;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.Session;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.PurchaseInfo;
import games.moisoni.google_iab.models.SkuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InAppBilling {

    private Activity activity;
    /**
     * When aboneKontrol is true, the product fetch does not signal readiness; only the
     * owned-purchases fetch does.
     */
    private boolean isAbonelik, aboneKontrol = false;
    private Result result;
    /**
     * Static, so it is visible to MagazaActivity. It holds only the most recent purchase.
     */
    public static PurchaseInfo _PURCHASE_INFO;
    public BillingConnector billingConnector;

    /**
     * Static, so across all instances only the first construction appends "bos".
     */
    private static boolean bos_kontrol = true;

    private List<SkuInfo> kredi_list = new ArrayList<>();
    private List<SkuInfo> abone_list = new ArrayList<>();

    public InAppBilling(Activity activity, boolean aboneKontrol, Result result) {
        this.activity = activity;
        this.result = result;
        this.aboneKontrol = aboneKontrol;

        List<String> abonelikler = Session.app.getAbonelikler();
        if (bos_kontrol) {
            abonelikler.add("bos");
            bos_kontrol = false;
        }

        billingConnector = new BillingConnector(activity, activity.getString(R.string.IAB_LICENCE_KEY));

        if (Session.app.getKrediler().size() >= 1)
            billingConnector.setConsumableIds(Session.app.getKrediler());

        // This threshold counts the "bos" entry added above. One real subscription id plus "bos"
        // gives 2, so the ids are registered.
        if (abonelikler.size() >= 2)
            billingConnector.setSubscriptionIds(abonelikler);

        // With no ids of either kind, connect is never called and the caller gets false at once.
        // The listener is still installed below.
        if (Session.app.getKrediler().size() >= 1 || abonelikler.size() >= 2)
            billingConnector.autoAcknowledge().autoConsume().enableLogging().connect();
        else {
            result.status(false);
        }

        bcListener();
    }

    private void bcListener() {
        billingConnector.setBillingEventListener(new BillingEventListener() {
            @Override
            public void onProductsFetched(List<SkuInfo> list) {
                for (SkuInfo skuInfo : list) {
                    // Only Play type "inapp" counts as a credit; every other type goes to the
                    // subscription list.
                    if (skuInfo.getType().equals("inapp"))
                        kredi_list.add(skuInfo);
                    else
                        abone_list.add(skuInfo);
                }
                if (!aboneKontrol)
                    result.status(true);
            }

            @Override
            public void onPurchasedProductsFetched(List<PurchaseInfo> list) {
                Log.i("LOGX", "onPurchasedProductsFetched = " + list.toString());
                for (PurchaseInfo purchaseInfo : list) {
                    if (purchaseInfo.getSkuInfo().getType().equals("subs")) {
                        Log.i("LOGX", "onPurchasedProductsFetched = " + purchaseInfo.getSkuInfo().getSku());
                        // Only ever set to true, so one owned subscription keeps this instance
                        // reporting a subscription.
                        isAbonelik = true;
                    }
                }
                // Reports true even when the list is empty, meaning only that the fetch finished.
                result.status(true);
            }

            @Override
            public void onProductsPurchased(List<PurchaseInfo> list) {
                Log.i("LOGX", "onProductsPurchased = " + list.toString());
            }

            @Override
            public void onPurchaseAcknowledged(PurchaseInfo purchaseInfo) {
                Log.i("LOGX", "onPurchaseAcknowledged = " + purchaseInfo.getSkuInfo());

                // With autoAcknowledge and autoConsume both enabled, subscriptions are forwarded
                // here on acknowledge and credits on consume. Each kind is therefore forwarded by
                // one callback only.
                if (purchaseInfo.getSkuInfo().getType().equals("subs")) {

                    ActionIAB(purchaseInfo);

                }

            }

            @Override
            public void onPurchaseConsumed(PurchaseInfo purchaseInfo) {
                Log.i("LOGX", "onPurchaseConsumed = " + purchaseInfo.toString());

                if (purchaseInfo.getSkuInfo().getType().equals("inapp")) {

                    ActionIAB(purchaseInfo);

                }

            }

            @Override
            public void onBillingError(BillingConnector billingConnector, BillingResponse billingResponse) {
                Log.i("LOGX", "onBillingError = " + billingResponse.getErrorType().toString());
            }
        });
    }

    /**
     * Shares its name with the ActionIAB class but only stores the purchase and opens
     * MagazaActivity with the "purchase_info" extra set to true.
     */
    private void ActionIAB(PurchaseInfo purchaseInfo) {
        _PURCHASE_INFO = purchaseInfo;
        Intent intent = new Intent(activity, MagazaActivity.class);
        intent.putExtra("purchase_info", true);
        activity.startActivity(intent);
    }

    /**
     * Also copies the flag into Session.user. The result reflects owned purchases only after
     * onPurchasedProductsFetched has run.
     */
    public boolean kontrolAbonelik() {
        Session.user.setAbonelik(isAbonelik);
        return isAbonelik;
    }

    /**
     * Subscriptions come before credits, each group sorted by its comparator. A group is included
     * only when Session.app lists ids of that kind.
     */
    public List<SkuInfo> getUrunler() {
        List<SkuInfo> skuInfoList = new ArrayList<>();

        if (Session.app.getAbonelikler().size() >= 1) {
            try {
                Collections.sort(abone_list, new AboneComparator());
            }finally {
                skuInfoList.addAll(abone_list);
            }
        }

        if (Session.app.getKrediler().size() >= 1) {
            try {
                Collections.sort(kredi_list, new KrediComparator());
            }finally {
                skuInfoList.addAll(kredi_list);
            }
        }

        return skuInfoList;
    }

    /**
     * key is the product id passed to the connector's subscription flow for this activity.
     */
    public void subscribe(String key) {
        billingConnector.subscribe(activity, key);
    }

    public void purchase(String key) {
        billingConnector.purchase(activity, key);
    }

    /**
     * Orders by String.compareTo on the formatted price text returned by getPrice.
     */
    class KrediComparator implements java.util.Comparator<SkuInfo> {
        @Override
        public int compare(SkuInfo skuInfo, SkuInfo t1) {
            return skuInfo.getPrice().compareTo(t1.getPrice());
        }
    }

    class AboneComparator implements java.util.Comparator<SkuInfo> {
        @Override
        public int compare(SkuInfo skuInfo, SkuInfo t1) {
            return skuInfo.getPrice().compareTo(t1.getPrice());
        }
    }

}

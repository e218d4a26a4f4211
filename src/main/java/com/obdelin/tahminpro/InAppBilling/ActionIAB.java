/*
 * Turns a completed Google Play purchase into a server request that credits the user's account. It
 * then updates the in-memory session and shows the outcome. The constructor builds the request
 * fields from the PurchaseInfo and runs local plausibility checks. It sends the real request only
 * when those checks pass. The asynchronous callback reports to the caller through Result.status,
 * and Session.user is the shared state read and changed along the way.
 */
package com.obdelin.tahminpro.InAppBilling;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obdelin.tahminpro.BlockActivity;
import com.obdelin.tahminpro.Models.Result;
import com.obdelin.tahminpro.Models.Status_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Session;
import com.obdelin.tahminpro.Utils.Utils;
import com.obdelin.tahminpro.Utils.Values;

import games.moisoni.google_iab.models.PurchaseInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionIAB {

    private Activity activity;
    private Result result;
    /**
     * Guards against overlapping requests. buyAction clears it and both callbacks set it back. It
     * starts true, so the constructor's check passes on a new instance.
     */
    private boolean isConnect = true;
    private Utils utils;

    public ActionIAB(Activity activity, PurchaseInfo purchaseInfo, Result result) {
        this.activity = activity;
        this.result = result;
        this.utils = new Utils(activity);

        // Play reports "subs" for subscriptions. Any other type, such as "inapp", is sent as
        // "kredi". onResponse later compares against "abonelik" to decide whether to overwrite the
        // subscription flag.
        String type = purchaseInfo.getSkuInfo().getType().equals("subs") ? "abonelik" : "kredi";
        String order_id = purchaseInfo.getOrderId();
        String products_id = purchaseInfo.getSku();
        String price = purchaseInfo.getSkuInfo().getPrice();

        // On rejection, checkPurchase may already have sent its own report, so the request with
        // real values goes out only when the checks pass.
        if (isConnect && checkPurchase(purchaseInfo))
            buyAction(type, order_id, products_id, price);
    }

    // Rejects purchases that look forged; a rejected purchase by a non-banned user is reported with dummy values
    private boolean checkPurchase(PurchaseInfo purchaseInfo) {
        boolean bool = true;

        if (Session.user.getBan() == Values.action_user_ban) bool = false;
        if (purchaseInfo.getSkuInfo().getTitle().equals(purchaseInfo.getSkuInfo().getSku())) bool = false;
        if (purchaseInfo.getSkuInfo().getPriceCurrencyCode().trim().equals("")) bool = false;
        if (purchaseInfo.getSkuInfo().getDescription().equals("subs") || purchaseInfo.getSkuInfo().getDescription().equals("inapp")) bool = false;
        if (purchaseInfo.getPurchaseToken().length() < 70) bool = false;

        // Only the part before the first dot is compared. An order id with no dot is compared
        // whole, so "GPA" alone passes and "12345" fails.
        boolean status = purchaseInfo.getOrderId().split("\\.")[0].equals("GPA");

        // Every test above runs even after an earlier one fails; any single failure is enough to
        // reject.
        if (!status) bool = false;

        // Banned users are rejected without sending any request.
        if (!bool && Session.user.getBan() != Values.action_user_ban) {
            // The report uses "1" as its type, so onResponse never treats it as a subscription and
            // adds whatever credit the server returns.
            buyAction("1", "1", "1", "0");
        }
        return bool;
    }

    private void buyAction(String type, String order_id, String products_id, String price) {
        isConnect = false;
        // The call is enqueued, so the constructor returns before any result; the callbacks run
        // later.
        ManagerAll.getInstance(activity).get_inAppBilling(type, order_id, products_id, price)
                .enqueue(new Callback<Status_Model>() {
                    @Override
                    public void onResponse(Call<Status_Model> call, Response<Status_Model> response) {
                        isConnect = true;
                        // The caller can receive status twice: first whether a body arrived, then
                        // the server's own status flag.
                        result.status(response.body() != null);

                        Log.i("LOGX", String.valueOf(response.body()));

                        if (response.body() != null) {
                            result.status(response.body().isStatus());

                            if (response.body().isStatus()) {
                                // Only subscription purchases overwrite the subscription flag.
                                // Returned credits are added to the current balance for both
                                // kinds.
                                if (type.equals("abonelik"))
                                    Session.user.setAbonelik(response.body().getAbonelik());
                                Session.user.setKredi(Session.user.getKredi() + response.body().getKredi());
                                utils.snackbarSuccess(activity.getString(R.string.basarili_hesabiniz_guncellendi));
                            } else if (response.body().getAction() == Values.action_user_ban) {
                                // When the server returns the ban action, the user is marked
                                // banned in the session, the current screen is finished, and
                                // BlockActivity opens.
                                Session.user.setBan(1);
                                Intent intent = new Intent(activity, BlockActivity.class);
                                activity.finish();
                                activity.startActivity(intent);
                            } else if (!response.body().isStatus() && response.body().getAbonelik() && type.equals("abonelik")) {
                                Session.user.setAbonelik(response.body().getAbonelik());
                                utils.snackbarSuccess(activity.getString(R.string.basarili_hesabiniz_guncellendi));
                            } else {
                                utils.snackbarDanger(activity.getString(R.string.islem_basarisiz));
                            }
                        } else {
                            // A response with no body, for example an error status or an unparsed
                            // reply, is shown as a connection error.
                            utils.snackbarDanger(activity.getString(R.string.baglanti_hatasi_tekrar_deneyin));
                        }
                    }

                    @Override
                    public void onFailure(Call<Status_Model> call, Throwable t) {
                        // Network or conversion failure re-enables requests and reports false to
                        // the caller.
                        isConnect = true;
                        result.status(false);
                        utils.snackbarWarning(activity.getString(R.string.baglanti_hatasi_tekrar_deneyin));
                    }
                });
    }
}

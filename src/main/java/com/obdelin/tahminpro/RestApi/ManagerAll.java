/*
 * Wraps each server endpoint of RestApi in a method that builds a fresh client and returns an
 * unexecuted Call for the caller to enqueue. Each method fixes whether a progress dialog appears
 * while its call runs; the two tahminler methods let the caller choose. It also fills in values
 * the caller does not pass, such as the subscription flag and the announcement language.
 */
package com.obdelin.tahminpro.RestApi;

import android.content.Context;

import com.obdelin.tahminpro.Models.App_Model;
import com.obdelin.tahminpro.Models.Duyuru_Model;
import com.obdelin.tahminpro.Models.Kupon_Model;
import com.obdelin.tahminpro.Models.Status_Model;
import com.obdelin.tahminpro.Models.Tahmin_Model;
import com.obdelin.tahminpro.Models.User_Model;
import com.obdelin.tahminpro.R;

import java.util.List;

import retrofit2.Call;

public class ManagerAll extends BaseManager {

    private Context context;

    public ManagerAll(Context context) {
        this.context = context;
    }

    /**
     * Returns a new ManagerAll every time, so callers share no state and each request gets its own
     * OkHttp client and Retrofit instance.
     */
    public synchronized static ManagerAll getInstance(Context context) {
        return new ManagerAll(context);
    }

    public Call<App_Model> get_appStart() {
        // No progress dialog is shown for the app-start request.
        return getRestApi(context, false).url_appStart();
    }

    public Call<App_Model> get_policy(String type) {
        return getRestApi(context, true).url_policy(type);
    }

    public Call<User_Model> get_login(String type, String dil, String avatar, String adSoyad, String uid, String email) {
        return getRestApi(context, true).url_login(type, dil, avatar, adSoyad, uid, email);
    }

    public Call<Status_Model> get_user_update(String abonelik) {
        // Always sends "true" as the updateAbonelik field next to the new value, and shows no
        // dialog.
        return getRestApi(context, false).url_updateAbonelik("true", abonelik);
    }

    //tahmin Sayfaları
    public Call<List<Tahmin_Model>> get_tahminler(boolean progressDialog, String listing, int type, String spor) {
        return getRestApi(context, progressDialog).url_tahminler(listing, type, spor);
    }

    public Call<List<Tahmin_Model>> get_tahminler_select_id(boolean showProgressDialog, String id) {
        return getRestApi(context, showProgressDialog).url_tahminler_select_id(id);
    }


    //kuponlar
    public Call<List<Kupon_Model>> get_kuponlar(String listing) {
        return getRestApi(context, true).url_kuponlar(listing);
    }

    public Call<List<Kupon_Model>> get_kuponlar_select_id(String id) {
        return getRestApi(context, true).url_kuponlar_select_id(id);
    }


    //satın alma işlemleri
    public Call<Status_Model> get_buyItem(int target_id, String target_type) {
        return getRestApi(context, true).url_buyItem(target_id, target_type);
    }

    public Call<Status_Model> get_inAppBilling(String type, String orderId, String productId, String priceText) {
        return getRestApi(context, true).url_inAppBilling(type, orderId, productId, priceText);
    }

    public Call<List<Duyuru_Model>> get_duyurular() {
        // The language comes from the dil string resource, so it follows whichever resource set
        // Android picks for the device locale.
        return getRestApi(context, true).url_duyurular(context.getString(R.string.dil));
    }


}

/*
 * Shows coupons as purchasable rows, with the coupon title as heading and the matches, the odds
 * and the date as detail; buying sends the coupon target type.
 */
package com.obdelin.tahminpro.Adapters;

import android.content.Context;

import com.obdelin.tahminpro.Models.Kupon_Model;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Values;

import java.util.List;

import retrofit2.Call;

public class Kupon_Adapter extends Satin_Alma_Adapter<Kupon_Model> {

    public Kupon_Adapter(Context context, List<Kupon_Model> list) {
        super(context, list, Values.target_kupon);
    }

    @Override
    String getBaslik(Kupon_Model item) {
        return item.getBaslik();
    }

    @Override
    String getDetay(Kupon_Model item) {
        return item.getMaclar() + "\n" + item.getOran() + " · " + item.getTarih();
    }

    @Override
    Call<List<Kupon_Model>> select(String id) {
        return ManagerAll.getInstance(context).get_kuponlar_select_id(id);
    }
}

/*
 * Shows predictions as purchasable rows, with the match as heading and the prediction, the odds
 * and the date as detail; buying sends the prediction target type.
 */
package com.obdelin.tahminpro.Adapters;

import android.content.Context;

import com.obdelin.tahminpro.Models.Tahmin_Model;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Values;

import java.util.List;

import retrofit2.Call;

public class Tahmin_Adapter extends Satin_Alma_Adapter<Tahmin_Model> {

    public Tahmin_Adapter(Context context, List<Tahmin_Model> list) {
        super(context, list, Values.target_tahmin);
    }

    @Override
    String getBaslik(Tahmin_Model item) {
        return item.getMac();
    }

    @Override
    String getDetay(Tahmin_Model item) {
        return item.getTahmin() + " · " + item.getOran() + " · " + item.getTarih();
    }

    @Override
    Call<List<Tahmin_Model>> select(String id) {
        // Re-fetches the bought prediction by id so that its unlocked copy can replace the row.
        return ManagerAll.getInstance(context).get_tahminler_select_id(true, id);
    }
}

/*
 * Fills each shared list row for an announcement: the title becomes the heading, and the body
 * text, a line break and the date form the detail.
 */
package com.obdelin.tahminpro.Adapters;

import android.content.Context;

import com.obdelin.tahminpro.Models.Duyuru_Model;

import java.util.List;

public class Duyuru_Adapter extends Liste_Adapter<Duyuru_Model> {

    public Duyuru_Adapter(Context context, List<Duyuru_Model> list) {
        super(context, list);
    }

    @Override
    String getBaslik(Duyuru_Model item) {
        return item.getBaslik();
    }

    @Override
    String getDetay(Duyuru_Model item) {
        return item.getMetin() + "\n" + item.getTarih();
    }
}

/*
 * Shows the account page. It fills in the name, email, credit count and subscription state from
 * Session.user when the view is created. The values are read only once, so a later credit change
 * shows only when the page is built again.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.Models.User_Model;
import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.Session;
import com.obdelin.tahminpro.Utils.Utils;

//Kullanıcının bilgileri ve sözleşme bağlantıları
public class Hesabim extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hesabim, container, false);
        new Utils(getActivity()).setTitle(R.string.hesabim, view);
        // Session.user must be set before this page opens; a null user would throw on the next
        // line.
        User_Model user = Session.user;
        ((TextView) view.findViewById(R.id.hesabim_ad)).setText(user.getAdSoyad());
        ((TextView) view.findViewById(R.id.hesabim_email)).setText(user.getEmail());
        ((TextView) view.findViewById(R.id.hesabim_kredi)).setText(getString(R.string.hesabim_kredi, user.getKredi()));
        ((TextView) view.findViewById(R.id.hesabim_abonelik)).setText(user.isAbonelik() ? R.string.abone : R.string.abone_degil);
        return view;
    }
}

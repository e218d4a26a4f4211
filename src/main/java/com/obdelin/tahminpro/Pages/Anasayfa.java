/*
 * A home page fragment that only inflates its layout and puts the app name in the page title. It
 * makes no requests, so it appears without waiting, and in the tests it is the first page that
 * MainActivity shows.
 */
package com.obdelin.tahminpro.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obdelin.tahminpro.R;
import com.obdelin.tahminpro.Utils.Utils;

//Tahmin, kupon ve mağaza sayfalarına giden düğmeler (MainActivity.ChangeFragment)
public class Anasayfa extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anasayfa, container, false);
        new Utils(getActivity()).setTitle(R.string.app_name, view);
        return view;
    }
}

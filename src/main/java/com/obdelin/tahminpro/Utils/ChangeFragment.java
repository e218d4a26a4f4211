/*
 * Replaces the fragment in the given activity's main_container. The commit runs later, so a caller
 * that needs the new page at once calls executePendingTransactions, as the tests do.
 */
package com.obdelin.tahminpro.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdelin.tahminpro.R;

public class ChangeFragment {

    private final FragmentActivity activity;

    public ChangeFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    //Sayfa kabına yeni sayfayı koyar; her sayfa geri yığınında bir kayıttır
    public void change(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Hosts the main screen after startup. It starts OneSignal notifications, shows the credit balance
 * and avatar from Session.user, and sends a user whose ban value equals Values.action_user_ban to
 * BlockActivity. Layout views route their clicks to ChangeFragment(View), which maps each view id
 * either to a fragment swapped in through the ChangeFragment helper or, for the store ids, to
 * MagazaActivity. Session.user must be set before this activity starts, because onCreate and
 * onResume read it directly.
 */
package com.obdelin.tahminpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obdelin.tahminpro.Pages.Anasayfa;
import com.obdelin.tahminpro.Pages.Duyurular;
import com.obdelin.tahminpro.Pages.Hesabim;
import com.obdelin.tahminpro.Pages.Kuponlar;
import com.obdelin.tahminpro.Pages.Tahminler;
import com.obdelin.tahminpro.Pages.WebViewFragment;
import com.obdelin.tahminpro.Utils.ChangeFragment;
import com.obdelin.tahminpro.Utils.Values;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity {

    private ChangeFragment changeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        //action
        action();

        //Fragmentarası değişimi
        changeFragment = new ChangeFragment(this);

        // Only on a fresh start: after recreation the fragment manager restores its own stack, and
        // adding Anasayfa here again would add a second home page.
        if (savedInstanceState == null) {
            //Anasayfa
            changeFragment.change(new Anasayfa());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        krediUpdate();
    }

    /**
     * Reads the stored Session.user value rather than asking the server. Because onResume calls
     * it, the text is refreshed each time the user returns, for example after MagazaActivity
     * closes.
     */
    private void krediUpdate() {
        TextView userKredi = findViewById(R.id.user_kredi);
        userKredi.setText(String.valueOf(Session.user.getKredi()));
    }

    private void action() {

        //Kredi
        krediUpdate();

        //Kullanıcıya ait fotoğraf
        CircleImageView userPhoto = findViewById(R.id.user_photo);
        Glide.with(this)
                .load(Session.user.getAvatarUrl())
                .centerCrop()
                .placeholder(R.drawable.circle_accent)
                .into(userPhoto);

        //Kullanıcının yasaklı olup olmadığı kontrol edilir,
        //yasaklıysa BlockActivity açılır.
        if (Session.user.getBan() == Values.action_user_ban) {
            Intent intent = new Intent(this, BlockActivity.class);
            // Calling finish() before startActivity still launches the intent. It removes this
            // screen, so Back from BlockActivity does not return here.
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // A count of one means a single back-stack entry is left. Finishing here keeps Back from
        // popping that entry, which would leave the screen with no fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    //Fragment değişimlerini burada hesaplar
    public void ChangeFragment(View view) {

        // Several ids share one target, so a tile and its icon, or the different store buttons,
        // act alike. Ids not listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.cf_duyurular:
            case R.id.cf_duyurular_icon:
                changeFragment.change(new Duyurular());
                break;
            case R.id.cf_hesabim:
            case R.id.cf_hesabim_icon:
                changeFragment.change(new Hesabim());
                break;
            case R.id.cf_magaza:
            case R.id.kupon_abone_ol:
            case R.id.cf_magaza_bottom:
            case R.id.cf_magaza_kredi:
                startActivity(new Intent(MainActivity.this, MagazaActivity.class));
                break;
            case R.id.cf_futbol:
                // Tahminler takes a title string, a listing constant and two filter values. The
                // sport lists pass Values.tumu as the third value and a sport constant as the
                // fourth.
                changeFragment.change(new Tahminler(
                        R.string.futbol_tahminleri,
                        Values.listing_tahminler,
                        Values.tumu,
                        Values.spor_futbol));
                break;
            case R.id.cf_basketbol:
                changeFragment.change(new Tahminler(
                        R.string.basketbol_tahminleri,
                        Values.listing_tahminler,
                        Values.tumu,
                        Values.spor_basketbol));
                break;
            case R.id.cf_ucretsiz_tahminler:
                // These lists narrow by the third value instead and pass Values.tumu, converted
                // with String.valueOf, as the fourth.
                changeFragment.change(new Tahminler(
                        R.string.ucretsiz_tahminler,
                        Values.listing_tahminler,
                        Values.type_odullu_and_ucretsiz,
                        String.valueOf(Values.tumu)));
                break;
            case R.id.cf_abone_tahminler:
                changeFragment.change(new Tahminler(
                        R.string.abonelere_ozel,
                        Values.listing_tahminler,
                        Values.type_aboneOzel,
                        String.valueOf(Values.tumu)));
                break;
            case R.id.cf_gecmis_tahminler:
                changeFragment.change(new Tahminler(
                        R.string.gecmis_tahminler,
                        Values.listing_gecmis,
                        Values.tumu,
                        String.valueOf(Values.tumu)));
                break;
            case R.id.cf_ucretsiz_kuponlar:
                // Kuponlar takes a title and a listing constant. Past coupons reuse
                // Values.listing_gecmis, the same listing the past predictions use.
                changeFragment.change(new Kuponlar(
                        R.string.ucretsiz_kuponlar, Values.listing_ucretsiz_kuponlar));
                break;
            case R.id.cf_ucretli_kuponlar:
                changeFragment.change(new Kuponlar(
                        R.string.ucretli_kuponlar, Values.listing_ucretli_kuponlar));
                break;
            case R.id.cf_gecmis_kuponlar:
                changeFragment.change(new Kuponlar(
                        R.string.gecmis_kuponlar, Values.listing_gecmis));
                break;
            case R.id.gizlilik_politikasi:
                // WebViewFragment receives the clicked view's own id as its argument, so one id
                // both triggers the click and is handed to the fragment.
                changeFragment.change(new WebViewFragment(
                        R.id.gizlilik_politikasi));
                break;
            case R.id.kullanici_sozlesmesi:
                changeFragment.change(new WebViewFragment(
                        R.id.kullanici_sozlesmesi));
                break;
            default:
                break;
        }
    }

}

/*
 * Starts the app by asking the server for startup data. It then goes straight to MainActivity or
 * BlockActivity if the server already knows the user, replays login from an existing Firebase
 * account, or shows a consent panel with the policy texts. Accepting the agreement opens
 * FirebaseUI sign-in with email and Google. The result goes to the server's login call, whose
 * reply fills Session.user and picks the next screen by ban value. Session.app and Session.user
 * carry the results to later screens, and failed startup or policy requests retry on timers.
 */
package com.obdelin.tahminpro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obdelin.tahminpro.InAppBilling.InAppBilling;
import com.obdelin.tahminpro.Models.App_Model;
import com.obdelin.tahminpro.Models.Result;
import com.obdelin.tahminpro.Models.Status_Model;
import com.obdelin.tahminpro.Models.User_Model;
import com.obdelin.tahminpro.RestApi.ManagerAll;
import com.obdelin.tahminpro.Utils.Utils;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"ConstantConditions", "StatementWithEmptyBody"})
public class SplashScreen extends AppCompatActivity {

    // Ties onActivityResult back to the FirebaseUI sign-in launched in createSignInIntent.
    private static final int RC_SIGN_IN = 123;
    private Utils utils;
    private InAppBilling inAppBilling;
    //Sözleşme
    private CheckBox sozlesmeCheckBox;
    private TextView gizlilikPolitikasi, kullaniciSozlesmesi, sozlesmeTextView;
    private LinearLayout onayLayout;
    private Button sozlesmeOnay;
    private Button uygulamadanCik;
    //Girişin sonucu geldiyse sonraki onResume yeniden giriş yapmaz
    private boolean girisSonucu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        utils = new Utils(this);

        //views
        sozlesmeTextView = findViewById(R.id.sozlesme_text);
        sozlesmeCheckBox = findViewById(R.id.sozlesme_checkbox);
        onayLayout = findViewById(R.id.onay_layout);

        //Politica Views
        gizlilikPolitikasi = findViewById(R.id.gizlilik_politikasi);
        kullaniciSozlesmesi = findViewById(R.id.kullanici_sozlesmesi);

        gizlilikPolitikasi.setOnClickListener(v -> setPolicy(true));

        kullaniciSozlesmesi.setOnClickListener(v -> setPolicy(false));

        // Checking the box removes the error mark that was set when accept was pressed without it.
        sozlesmeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                sozlesmeCheckBox.clearFocus();
                sozlesmeCheckBox.setError(null);
            }
        });

        uygulamadanCik = findViewById(R.id.uygulamadan_cik);
        uygulamadanCik.setOnClickListener(v -> finish());

        sozlesmeOnay = findViewById(R.id.sozlesme_onay);
        sozlesmeOnay.setOnClickListener(v -> {
            if (sozlesmeCheckBox.isChecked()) {
                createSignInIntent();
            } else {
                // An empty error string still marks the box with the error icon, just without
                // message text.
                sozlesmeCheckBox.setError("");
                sozlesmeCheckBox.requestFocus();
            }
        });


    }

    private void setSozlesmeText(String text) {
        // The fromHtml overload with a mode flag exists only from API 24 (N), so older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sozlesmeTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            sozlesmeTextView.setText(Html.fromHtml(text));
        }
    }

    private void setPolicy(boolean gizlilik_politikasi) {
        // The flag chooses which text the server returns, "gizlilik" or "kullanici". Both texts
        // land in the same sozlesmeTextView and replace whatever it showed.
        ManagerAll.getInstance(this).get_policy(gizlilik_politikasi ? "gizlilik" : "kullanici").enqueue(new Callback<App_Model>() {
            @Override
            public void onResponse(@NonNull Call<App_Model> call, @NonNull Response<App_Model> response) {
                if (response.body() != null) {
                    if (gizlilik_politikasi) {
                        setSozlesmeText(response.body().getGizlilikPolitikasi());
                    } else {
                        setSozlesmeText(response.body().getKullaniciSozlesmesi());
                    }
                } else {
                    // An empty body is treated like a network failure and retried.
                    restartPolicy(gizlilik_politikasi);
                }
            }

            @Override
            public void onFailure(@NonNull Call<App_Model> call, @NonNull Throwable t) {
                restartPolicy(gizlilik_politikasi);
            }
        });
    }

    private void restartPolicy(boolean gizlilik_politikasi) {
        // Retries every five seconds with no attempt limit until a body arrives. The Handler uses
        // the looper of the thread that creates it, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPolicy(gizlilik_politikasi);
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When both fields are set, startup already finished in this process, so the splash is
        // skipped.
        if (Session.app != null && Session.user != null) {
            goActivity(MainActivity.class);
        } else if (girisSonucu) {
            girisSonucu = false;
        } else {
            appStart();
        }
    }

    //Kullanıcı veritabanına kaydolmuyorsa
    public void SessionControlSignIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        //Kullanıcı Login Control
        if (user != null) {
            // Reads index 1 of getProviderData(), so that list must hold at least two entries.
            // String.valueOf turns a missing photo URL into the text "null", which is what the
            // server then receives.
            login(user.getProviderData().get(1).getProviderId(),
                    String.valueOf(user.getPhotoUrl()),
                    user.getProviderData().get(1).getDisplayName(),
                    user.getUid(),
                    user.getEmail());
        }
    }

    private void goActivity(Class<?> goActivity) {
        nextActivity(goActivity);
    }

    //Geçme aktivitesi çalıştırılır.
    private void nextActivity(Class<?> goActivity) {
        // The finally block makes the splash finish even if startActivity throws, for example for
        // an activity missing from the manifest. The exception still propagates afterwards.
        try {
            startActivity(new Intent(this, goActivity));
        } finally {
            finish();
        }
    }

    private void onayLayoutToggle(boolean goster) {
        if (goster) {
            // Showing the panel also requests the privacy policy, so its text fills in once the
            // request returns.
            setPolicy(true);
            onayLayout.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.enter_bottom_up));
            onayLayout.setVisibility(View.VISIBLE);
        } else {
            onayLayout.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.exit_up_to_bottom));
            onayLayout.setVisibility(View.GONE);
        }
    }

    private void appStart() {
        ManagerAll.getInstance(this).get_appStart().enqueue(new Callback<App_Model>() {
            @Override
            public void onResponse(@NonNull Call<App_Model> call, @NonNull Response<App_Model> response) {
                if (response.body() != null) {
                    // The whole reply is kept even when no user is logged in, which is why
                    // onResume also checks Session.user.
                    Session.app = response.body();
                    if (response.body().isUserLogin()) {
                        if (response.body().getUser() != null) {
                            Session.user = response.body().getUser();
                            // The user moves into Session.user and is cleared from the app model,
                            // so only one copy is kept.
                            Session.app.setUser(null);
                            // The subscription sync is started but not awaited; the next screen
                            // opens right away.
                            updateUser();
                            //Eğer ban yiyen kullanıcı giriş yaparsa direkt engellenme varsa BlockActivity açılır.
                            if (Session.user.getBan() == 0) {
                                // Any non-zero ban value goes to BlockActivity here, whereas
                                // MainActivity compares against Values.action_user_ban.
                                goActivity(MainActivity.class);
                            } else {
                                goActivity(BlockActivity.class);
                            }
                        } else {
                            // The server reports a login but sends no user, so the person is
                            // offered the panel to sign in again.
                            onayLayoutToggle(true);
                        }
                    } else {
                        // The server does not know the user, but Firebase still has an account on
                        // this device, so login is replayed without showing the panel.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            SessionControlSignIn();
                        } else {
                            onayLayoutToggle(true);
                        }
                    }
                } else {
                    // Warns at once and retries after ten seconds, with no limit while the server
                    // stays unreachable.
                    restart();
                    utils.snackbarWarning(getString(R.string.baglanti_hatasi));
                }
            }

            @Override
            public void onFailure(@NonNull Call<App_Model> call, @NonNull Throwable t) {
                restart();
                utils.snackbarWarning(getString(R.string.baglanti_hatasi));
            }
        });
    }

    private void restart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appStart();
            }
        }, 10000);
    }

    public void createSignInIntent() {
        // If sign-in is cancelled, girisSonucu stays false. The next onResume then runs appStart,
        // which shows this panel again.
        onayLayoutToggle(false);
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );


        // Create and launch sign-in intent
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setTheme(R.style.LoginTheme)
                        .setIsSmartLockEnabled(false)
                        .build(),
                RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            // The result is read before the result code is checked, but only used on RESULT_OK.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // Set before login(), because onResume runs right after this callback.
                girisSonucu = true;
                // Successfully signed in
                //Kullanıcıya ait verilerin alındığı sınıf
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                String email;
                //Kullanıcının e-posta adresi yoksa giriş yanıtındaki e-posta alınır
                if (user.getEmail() != null) {
                    email = user.getEmail();
                } else {
                    email = response.getEmail();
                }

                // The provider type here comes from the FirebaseUI response, whereas
                // SessionControlSignIn takes it from the Firebase user's provider data.
                login(
                        response.getProviderType(),
                        String.valueOf(user.getPhotoUrl()),
                        user.getDisplayName(),
                        user.getUid(),
                        email);
            }
        }

    }

    private void login(String provider, String photoUrl, String displayName, String uid, String email) {
        // The device language is sent upper-cased, so "tr" becomes "TR".
        ManagerAll.getInstance(this).get_login(
                provider,
                Locale.getDefault().getLanguage().toUpperCase(),
                photoUrl,
                displayName,
                uid,
                email
        ).enqueue(new Callback<User_Model>() {
            @Override
            public void onResponse(@NonNull Call<User_Model> call, @NonNull Response<User_Model> response) {
                if (response.body() != null) {
                    // A body with status false shows the generic error and leaves the user on this
                    // screen with no retry.
                    if (response.body().isStatus()) {
                        Session.user = response.body();
                        if (response.body().getBan() == 0) {
                            goActivity(MainActivity.class);
                        } else {
                            goActivity(BlockActivity.class);
                        }

                    } else {
                        utils.snackbarDanger(getString(R.string.hata));
                    }
                } else {
                    // A null body, such as from an HTTP error, and a network failure both only
                    // show the connection warning; login is not retried.
                    utils.snackbarWarning(getString(R.string.baglanti_hatasi));
                }

            }

            @Override
            public void onFailure(@NonNull Call<User_Model> call, @NonNull Throwable t) {
                utils.snackbarWarning(getString(R.string.baglanti_hatasi));
            }
        });
    }

    private void updateUser() {

        // Cleared locally first, so Session.user reports no subscription until the billing check
        // finishes.
        Session.user.setAbonelik(false);

        //Abonelik durumu kontrol edilip sunucuya gönderilir
        inAppBilling = new InAppBilling(this, true, new Result() {
            @Override
            public void status(boolean basarili) {
                // The server is told only when billing setup succeeds. The result is sent as the
                // text "true" or "false", and the server's reply is ignored.
                if (basarili) {
                    boolean abonelik = inAppBilling.kontrolAbonelik();

                    ManagerAll.getInstance(SplashScreen.this).get_user_update(String.valueOf(abonelik)).enqueue(new Callback<Status_Model>() {
                        @Override
                        public void onResponse(Call<Status_Model> call, Response<Status_Model> response) {

                        }

                        @Override
                        public void onFailure(Call<Status_Model> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }


}

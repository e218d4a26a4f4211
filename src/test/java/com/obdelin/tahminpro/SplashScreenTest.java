package com.obdelin.tahminpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obdelin.tahminpro.RestApi.ManagerAll;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Backend;

public class SplashScreenTest extends AppTest {

    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signIn(null);
    }

    private SplashScreen start() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Class<?> next(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return Class.forName(shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserReadsBothPoliciesAndMustTickTheBox() throws Exception {
        SplashScreen splash = start();
        waitFor(() -> text(splash, R.id.sozlesme_text).contains("Gizlilik Politikası"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.onay_layout).getVisibility());

        splash.findViewById(R.id.kullanici_sozlesmesi).performClick();
        waitFor(() -> text(splash, R.id.sozlesme_text).contains("Kullanıcı Sözleşmesi"));

        splash.findViewById(R.id.sozlesme_onay).performClick();
        assertNotNull(((CheckBox) splash.findViewById(R.id.sozlesme_checkbox)).getError());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.uygulamadan_cik).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutBackendWarnsAndRetries() throws Exception {
        backend.stop();
        SplashScreen splash = start();
        waitFor(() -> shows(splash, context.getString(R.string.baglanti_hatasi)));
        backend = Backend.start(Uri.parse(context.getString(R.string.BASE_URL)).getPort());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> splash.findViewById(R.id.onay_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signingInLogsInAndOpensMainActivity() throws Exception {
        SplashScreen splash = start();
        waitFor(() -> splash.findViewById(R.id.onay_layout).getVisibility() == View.VISIBLE);
        ((CheckBox) splash.findViewById(R.id.sozlesme_checkbox)).setChecked(true);
        splash.findViewById(R.id.sozlesme_onay).performClick();

        //The sign-in screen, started for a result as the system would
        Intent request = shadowOf(splash).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(request)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("yeni@example.com");
        ((EditText) form.getChildAt(1)).setText("Yeni Kullanıcı");
        form.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());

        assertEquals(MainActivity.class, next(splash));
        assertEquals("yeni@example.com", Session.user.getEmail());
        assertEquals("Yeni Kullanıcı", Session.user.getAdSoyad());
    }

    @Test
    public void returningUserGoesStraightToMainAndSendsSubscription() throws Exception {
        login("ayse@example.com", "Ayşe Yılmaz");
        assertTrue(Session.app.getUser().isAbonelik());
        Session.user = null;
        Session.app = null;
        assertEquals(MainActivity.class, next(start()));
        //The billing stand-in owns no subscription, and the backend is told so
        waitFor(() -> {
            try {
                return !ManagerAll.getInstance(context).get_appStart().execute().body().getUser().isAbonelik();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void signedInUserUnknownToBackendIsLoggedInAgain() throws Exception {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("mehmet@example.com", "Mehmet Kaya", "password"));
        assertEquals(MainActivity.class, next(start()));
        assertEquals(2, Session.user.getKredi());
    }

    @Test
    public void bannedUserIsBlocked() throws Exception {
        login("can@example.com", "Can Demir");
        Session.user = null;
        Session.app = null;
        assertEquals(BlockActivity.class, next(start()));
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        assertTrue(shows(block, context.getString(R.string.hesap_engellendi)));
    }
}

/*
 * Robolectric tests that build SplashScreen under different sign-in states and check where it
 * leads: the policy screen with its tick box, a connection warning followed by a retry,
 * MainActivity or BlockActivity. Each test begins with no FirebaseAuth user and, through start(),
 * with Session.user and Session.app cleared, because both are shared by every test in one process.
 * The tests then click views, wait on text, hand back a sign-in result where needed, and read the
 * next started activity or Session.user. The backend from AppTest answers the app's requests, and
 * one test stops and restarts it.
 */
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

import java.time.Duration;

import backend.Backend;

public class SplashScreenTest extends AppTest {

    private SplashScreen splash;

    @Before
    public void signOut() {
        // The stub FirebaseAuth is a single instance for the whole process, so a user signed in by
        // an earlier test would otherwise still be current.
        FirebaseAuth.getInstance().signIn(null);
    }

    private void start() {
        // Session is read statically, so values left by an earlier test would still be set when
        // SplashScreen starts.
        Session.user = null;
        Session.app = null;
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private void waitForPolicy(String title) throws Exception {
        waitFor(() -> ((TextView) splash.findViewById(R.id.sozlesme_text)).getText().toString().contains(title));
    }

    @Test
    public void newUserReadsBothPoliciesAndMustTickTheBox() throws Exception {
        start();
        waitForPolicy("Gizlilik Politikası");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.onay_layout).getVisibility());
        splash.findViewById(R.id.kullanici_sozlesmesi).performClick();
        waitForPolicy("Kullanıcı Sözleşmesi");

        // With the box unticked, the click must put an error on the checkbox and start no
        // activity.
        splash.findViewById(R.id.sozlesme_onay).performClick();
        assertNotNull(((CheckBox) splash.findViewById(R.id.sozlesme_checkbox)).getError());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.uygulamadan_cik).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutBackendWarnsAndRetries() throws Exception {
        // Stopped before the activity is built, so its first request finds no server.
        backend.stop();
        start();
        waitFor(() -> shows(splash, context.getString(R.string.baglanti_hatasi)));
        // Restarted on the port taken from BASE_URL, the address the app calls.
        backend = Backend.start(Uri.parse(context.getString(R.string.BASE_URL)).getPort());
        // Advances the main looper's clock by ten seconds, running work posted with a delay up to
        // then; the policy text should then arrive from the restarted backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForPolicy("Gizlilik Politikası");
    }

    @Test
    public void signingInLogsInAndOpensMainActivity() throws Exception {
        start();
        waitForPolicy("Gizlilik Politikası");
        ((CheckBox) splash.findViewById(R.id.sozlesme_checkbox)).setChecked(true);
        splash.findViewById(R.id.sozlesme_onay).performClick();

        //The sign-in screen, started for a result as the system would
        Intent request = shadowOf(splash).getNextStartedActivity();
        // Built from a copy of the request, so the extras the sign-in screen adds to its own
        // intent stay off request.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(request)).setup().get();
        // Child 0 of the content view is the stub's form; its children are the e-mail field, the
        // name field and the button, in that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("yeni@example.com");
        ((EditText) form.getChildAt(1)).setText("Yeni Kullanıcı");
        form.getChildAt(2).performClick();
        // Delivers the sign-in screen's result code and data to splash, as onActivityResult would
        // receive them.
        shadowOf(splash).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        splash.onResume();

        assertEquals(MainActivity.class, next(splash));
        assertEquals("Yeni Kullanıcı", Session.user.getAdSoyad());
        //The resume after the result logs in no second time
        long end = System.currentTimeMillis() + 1000;
        // A full second of wall-clock time gives any second login started by that resume the
        // chance to start an activity before the check below.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void returningUserGoesStraightToMainAndSendsSubscription() throws Exception {
        login("ayse@example.com", "Ayşe Yılmaz");
        start();
        assertEquals(MainActivity.class, next(splash));
        //The billing stand-in owns no subscription, and the backend is told so
        ManagerAll api = ManagerAll.getInstance(context);
        // Calls the backend synchronously on each try until its user reports no subscription.
        waitFor(() -> !api.get_appStart().execute().body().getUser().isAbonelik());
    }

    @Test
    public void signedInUserUnknownToBackendIsLoggedInAgain() throws Exception {
        // Signed in on the FirebaseAuth side only, with no call to the login helper before
        // start().
        FirebaseAuth.getInstance().signIn(new FirebaseUser("mehmet@example.com", "Mehmet Kaya", "password"));
        start();
        assertEquals(MainActivity.class, next(splash));
        assertEquals(2, Session.user.getKredi());
    }

    @Test
    public void bannedUserIsBlocked() throws Exception {
        login("can@example.com", "Can Demir");
        start();
        assertEquals(BlockActivity.class, next(splash));
        // Built alone, without the intent that splash sent, only to check the text it shows.
        Activity block = Robolectric.buildActivity(BlockActivity.class).setup().get();
        assertTrue(shows(block, context.getString(R.string.hesap_engellendi)));
    }
}

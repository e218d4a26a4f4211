package com.obdelin.tahminpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.obdelin.tahminpro.RestApi.ManagerAll;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

//Starts the backend stand-in on BASE_URL's port for each test, with the app's session cleared
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        Session.user = null;
        Session.app = null;
        backend = Backend.start(Uri.parse(context.getString(R.string.BASE_URL)).getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    //Runs the main looper until the condition holds; the backend answers on OkHttp's threads
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    //Logs in through the app's API as SplashScreen does; the session cookie is kept
    protected void login(String email, String name) throws Exception {
        ManagerAll api = ManagerAll.getInstance(context);
        String uid = new FirebaseUser(email, name, "password").getUid();
        Session.user = api.get_login("password", "TR", "null", name, uid, email).execute().body();
        Session.app = api.get_appStart().execute().body();
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}

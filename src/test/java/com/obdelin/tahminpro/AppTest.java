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
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import backend.Backend;

//Each test has the backend stand-in on BASE_URL's port, and no user in the app's session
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
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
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

    //The activity that the given one starts next
    protected static Class<?> next(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return Class.forName(shadow.getNextStartedActivity().getComponent().getClassName());
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    //The texts that a person sees on the screen, one a line
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) texts.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}

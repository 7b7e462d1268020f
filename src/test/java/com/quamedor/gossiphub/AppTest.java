package com.quamedor.gossiphub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.quamedor.gossiphub.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import standin.BillingStandIn;
import stubserver.ApiServer;
import stubserver.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in API server, with the device's stand-ins in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
        Host.installStandIns(app, new BillingStandIn());
    }

    @After
    public void stopHost() throws Exception {
        server.stop();
        // Parse keeps its plugins in statics; the next test's Application initialises it again
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        // so does LocalBroadcastManager, whose receivers of this test's unpaused activities would hear the next test's broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    protected static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, Host.waitFor(condition, 20000));
    }

    /** A user registered on the server and logged in on this device, as ValidationScreen leaves it. */
    protected ApiServer.User loggedIn(String phone) {
        ApiServer.User user = new ApiServer.User();
        user.id = server.users.size() + 1;
        user.phone = phone;
        user.registerTime = (int) (System.currentTimeMillis() / 1000);
        user.deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        server.users.put(user.id, user);
        PreferenceUtils.saveUserInfo(String.valueOf(user.id), user.registerTime, "FR",
                user.purchased, user.rated, phone, server.trialDays);
        return user;
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        await("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}

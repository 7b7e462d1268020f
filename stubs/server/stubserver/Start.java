/*
 * The start command: runs the stand-in API server and the app's launcher, SplashScreen, under
 * Robolectric (the host program here), and prints the screen the start reaches.
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubserver;

import android.app.Application;
import android.content.Intent;

import com.quamedor.gossiphub.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BillingStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = Host.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Host.installStandIns(app, new BillingStandIn());
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            final Intent[] next = new Intent[1];
            Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null
                    || ShadowToast.getLatestToast() != null, 15000);
            System.out.println(next[0] != null
                    ? "GossipHub started: " + next[0].getComponent().getShortClassName()
                    : "GossipHub did not start: " + ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}

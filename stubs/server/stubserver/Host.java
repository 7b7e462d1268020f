/*
 * Stand-in for what the phone gives the app at run time, for the start command and the tests:
 * the API server (ApiServer, on this machine at the port of the gossiphub.host setting), the Play
 * store's billing service (BillingStandIn, handed to Robolectric's bindService) and the contacts
 * provider (ContactsStandIn, registered with Robolectric). Robolectric is the host program here.
 */
package stubserver;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BillingStandIn;
import standin.ContactsStandIn;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    public static int port() {
        return URI.create(System.getProperty("gossiphub.host", "http://127.0.0.1:18765/")).getPort();
    }

    public static ApiServer startServer() throws IOException {
        ApiServer server = new ApiServer(port());
        server.start();
        return server;
    }

    /** Hands the app the device's billing service and contacts provider. */
    public static void installStandIns(Application app, IBinder billing) {
        // every phone has an ANDROID_ID (the app's device id); Robolectric leaves it unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3e41");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", BillingStandIn.class.getName()), billing);
        ContactsStandIn.clear();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Runs the main looper, in step with the clock, until the condition holds; false on time out. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}

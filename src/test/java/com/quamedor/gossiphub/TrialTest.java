package com.quamedor.gossiphub;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import java.time.Duration;

import standin.BillingStandIn;
import stubserver.ApiServer;
import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrialTest extends AppTest {

    private static final int DAY = 24 * 60 * 60;

    /** The store as it answers once the user pays. */
    static class PaidBilling extends BillingStandIn {
        @Override
        public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                    RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }

    private static HomeScreen start() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private static void registeredDaysAgo(double days) {
        PreferenceUtils.saveInt("registerTime", (int) (System.currentTimeMillis() / 1000 - days * DAY));
    }

    @Test
    public void trialUserSeesTheDaysLeftAndTheWelcomeGoes() {
        loggedIn("+33612345678");
        HomeScreen home = start();
        assertEquals("7", text(home, R.id.txtDaysCount));
        assertEquals("7 days left", text(home, R.id.settingDaysLeft));
        await("the welcome to go", () -> home.findViewById(R.id.welcomeLayout).getVisibility() == View.GONE);
    }

    @Test
    public void afterTheTrialTheWelcomeStaysWithAnUnpaidOffer() {
        loggedIn("+33612345678");
        registeredDaysAgo(30);
        HomeScreen home = start();
        View offer = home.findViewById(R.id.wlcEndTrials);
        await("the purchase offer", () -> offer.getVisibility() == View.VISIBLE);
        assertEquals(BillingStandIn.PRICE, text(home, R.id.wlcPrice));
        assertEquals("0", text(home, R.id.txtDaysCount));
        click(home, R.id.tapView);
        click(home, R.id.wlcEndTrials);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.findViewById(R.id.welcomeLayout).isShown());
        assertNull(shadowOf(home).getLastIntentSenderRequest());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseLiftsTheTimeLimit() {
        ApiServer.User user = loggedIn("+33612345678");
        Host.installStandIns(app, new PaidBilling());
        HomeScreen home = start();
        click(home, R.id.menuLayout);
        await("the price", () -> BillingStandIn.PRICE.equals(text(home, R.id.settingPrice)));
        click(home, R.id.settingPurchase);
        IntentSenderRequest buy = shadowOf(home).getLastIntentSenderRequest();
        assertEquals(1002, buy.requestCode);
        shadowOf(home).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent());
        await("the purchase", () -> home.findViewById(R.id.settingPurchase).getVisibility() == View.GONE);
        assertTrue(user.purchased);
        assertTrue(PreferenceUtils.getBoolean("purchased", false));
        assertEquals("No time limit", text(home, R.id.settingDaysLeft));
        assertEquals(View.GONE, home.findViewById(R.id.settingPrice).getVisibility());
    }

    @Test
    public void daysLeftCountsAPartDayAndNoLimitOncePurchased() {
        loggedIn("+33612345678");
        registeredDaysAgo(6.5);
        assertEquals("1 day left", text(start(), R.id.settingDaysLeft));
        PreferenceUtils.saveBoolean("purchased", true);
        HomeScreen home = start();
        assertEquals("No time limit", text(home, R.id.settingDaysLeft));
        assertEquals(View.GONE, home.findViewById(R.id.welcomeLayout).getVisibility());
    }
}

package com.quamedor.gossiphub;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quamedor.gossiphub.activity.*;
import com.quamedor.gossiphub.service.SyncContactsService;
import com.quamedor.gossiphub.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import standin.ContactsStandIn;
import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static com.quamedor.gossiphub.activity.ValidationScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTest {

    private String splashGoesTo() {
        return nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get()).getComponent().getShortClassName();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private Intent send(LoginScreen login, String number) {
        ((TextView) login.findViewById(R.id.txtCountryCode)).setText("+33");
        ((TextView) login.findViewById(R.id.txtPhoneNumber)).setText(number);
        click(login, R.id.txtSend);
        return number.length() < 9 ? null : nextStarted(login);
    }

    @Test
    public void firstRunSavesConfigThenIntroLeadsToLogin() throws Exception {
        assertEquals(".activity.IntroScreen", splashGoesTo());
        File background = new File(app.getFilesDir(), ApiServer.DEFAULT_BACKGROUND);
        byte[] served = server.images.get(ApiServer.DEFAULT_BACKGROUND);
        await("the default background", () -> {
            try {
                return Arrays.equals(served, Files.readAllBytes(background.toPath()));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(server.gossipLifeSeconds, PreferenceUtils.getInt("gossipLifeSeconds", 0));
        assertFalse(PreferenceUtils.getBoolean("intro_first", true));

        IntroScreen intro = Robolectric.buildActivity(IntroScreen.class).setup().get();
        click(intro, R.id.txtStart);
        assertEquals(LoginScreen.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void splashGoesHomeOnlyForUserAuthenticatedOnThisDevice() {
        PreferenceUtils.saveBoolean("intro_first", false);
        assertEquals(".activity.LoginScreen", splashGoesTo());
        ApiServer.User user = loggedIn("+33612345678");
        assertEquals(".activity.HomeScreen", splashGoesTo());
        user.deviceId = "another-device";
        assertEquals(".activity.LoginScreen", splashGoesTo());
        assertNull(PreferenceUtils.getUserId());
    }

    @Test
    public void splashWithServerDownAsksForInternet() {
        server.stop();
        Robolectric.buildActivity(SplashScreen.class).setup();
        String msg = app.getString(R.string.msg_check_internet);
        await("the toast", () -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRegistersValidNumbersOnly() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        send(login, "12345");
        assertEquals(app.getString(R.string.msg_invalid_number), dialogMessage());

        Intent extras = send(login, "612345678");
        assertEquals(1, server.users.size());
        ApiServer.User user = server.userByPhone("+33612345678");
        assertEquals(user.validationCode, extras.getStringExtra(EXTRA_VALIDATION_CODE));
        assertEquals(String.valueOf(user.id), extras.getStringExtra(EXTRA_USER_ID));
        assertEquals(user.registerTime, extras.getIntExtra(EXTRA_REGISTER_TIME, 0));
        assertEquals("FR", extras.getStringExtra(EXTRA_USER_LOCATE));
        assertEquals(user.phone, extras.getStringExtra(EXTRA_PHONE_NUMBER));
        assertFalse(extras.getBooleanExtra(EXTRA_EXISTING_NUMBER, true));

        assertTrue(send(login, "612345678").getBooleanExtra(EXTRA_EXISTING_NUMBER, false));
    }

    @Test
    public void validationLogsInSubscribesSavesAndSyncs() {
        ContactsStandIn.add("Me", "06 12 34 56 78", Phone.TYPE_MOBILE);
        ContactsStandIn.add("Ann", "06 11 22 33 44", Phone.TYPE_MOBILE);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Intent extras = send(login, "612345678");
        ValidationScreen screen = Robolectric.buildActivity(ValidationScreen.class, extras).setup().get();
        ApiServer.User user = server.users.get(1);

        click(screen, R.id.txtLogin);
        assertEquals(app.getString(R.string.please_enter_validation_code), ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.txtValidationCode)).setText("0000");
        click(screen, R.id.txtLogin);
        assertEquals(app.getString(R.string.validation_code_not_match), dialogMessage());

        ((TextView) screen.findViewById(R.id.txtValidationCode)).setText(user.validationCode);
        click(screen, R.id.txtLogin);
        assertEquals(HomeScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), user.deviceId);
        assertEquals("1", PreferenceUtils.getUserId());
        assertTrue(screen.isFinishing() && login.isFinishing());
        await("the push channel", () -> server.installations.toString().contains("user_1"));

        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SyncContactsService.class, sync).create().startCommand(0, 1);
        await("the contact sync", () -> user.contacts.equals(Set.of("+33611223344")));
    }

    @Test
    public void existingNumbersCodeIsCheckedByTheServer() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        send(login, "612345678");
        ValidationScreen screen = Robolectric.buildActivity(ValidationScreen.class, send(login, "612345678")).setup().get();
        assertEquals("", text(screen, R.id.txtReceiveCode));
        ((TextView) screen.findViewById(R.id.txtValidationCode)).setText("0000");
        click(screen, R.id.txtLogin);
        String msg = app.getString(R.string.validation_code_not_match);
        await("the not-match dialog", () -> ShadowDialog.getLatestDialog() != null && msg.equals(dialogMessage()));
        assertNull(server.users.get(1).deviceId);
    }

    @Test
    public void resendShowsTheServersNewCode() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ValidationScreen screen = Robolectric.buildActivity(ValidationScreen.class, send(login, "612345678")).setup().get();
        View codeLayout = screen.findViewById(R.id.layoutValidationCode);
        await("the code", () -> codeLayout.getVisibility() == View.VISIBLE);
        assertEquals(server.users.get(1).validationCode, text(screen, R.id.txtReceiveCode));

        click(screen, R.id.txtResend);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, codeLayout.getVisibility());
        await("the new code", () -> codeLayout.getVisibility() == View.VISIBLE
                && text(screen, R.id.txtReceiveCode).equals(server.users.get(1).validationCode));
    }
}

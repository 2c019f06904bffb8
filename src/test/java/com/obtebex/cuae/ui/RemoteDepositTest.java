package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtebex.cuae.AppTestBase;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.plugin.remotedeposit.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

public class RemoteDepositTest extends AppTestBase {

    private ActivityController<LandingActivity> landing;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openRemoteDeposit() {
        landing = launch();
        open(landing, "cuae://remote_deposits");
    }

    /**
     * Fills in and submits the login form. Only the accepted password makes it wait for the menu,
     * because a rejected login stays on the login screen.
     */
    private void login(String password) {
        View login = content(landing.get()).requireView();
        ((EditText) login.findViewById(R.id.rdcLogin_username)).setText("member");
        ((EditText) login.findViewById(R.id.rdcLogin_password)).setText(password);
        login.findViewById(R.id.rdcLogin_login).performClick();
        if (password.equals("deposit123")) {
            waitFor(() -> content(landing.get()) instanceof RDCMenuFragment);
        }
    }

    @Test
    public void bluepointProviderOpensItsPageInWebView() throws Exception {
        // With the bluepoint provider, the plugin shows the provider's page in a WebView instead
        // of the login form.
        server.data.getJSONObject("rdcSettings").put("provider", "bluepoint");
        openRemoteDeposit();
        assertEquals("http://localhost:8765/rdc/bluepoint.html", shadowOf((WebView) content(landing.get()).requireView()).getLastLoadedUrl());
    }

    @Test
    public void loginStoresSessionAndMenuControlsOpenTheirScreens() {
        openRemoteDeposit();
        login("deposit123");
        assertEquals("member", prefs().getUserCredentials().getUsername());
        // A successful login stores the session user and a timeout in the future.
        assertTrue(prefs().getRDCTimeout().after(new Date()));

        Class<?>[] screens = {RDCDepositFragment.class, RDCHistoryFragment.class, RDCHelpFragment.class, RDCMyAccountFragment.class, RDCNotificationsFragment.class};
        // The menu's children, by index, open these five screens in order, and back returns to the
        // menu each time.
        for (int i = 0; i < screens.length; i++) {
            tap(content(landing.get()), i);
            assertSame(screens[i], content(landing.get()).getClass());
            landing.get().onBackPressed();
            idle();
        }
        // Leaving for another plugin and coming back shows the menu again, so the session
        // survived.
        open(landing, "cuae://calculators");
        open(landing, "cuae://remote_deposits");
        assertTrue(content(landing.get()) instanceof RDCMenuFragment);
    }

    @Test
    public void wrongPasswordShowsMessageAndStoresNothing() {
        openRemoteDeposit();
        login("wrong");
        TextView message = content(landing.get()).requireView().findViewById(R.id.rdcLogin_message);
        // The message is set only after the request returns, so the test waits for it.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("Login failed: Invalid username or password", message.getText().toString());
        assertNull(prefs().getUserCredentials());
    }

    @Test
    public void depositSendsAmountAndPhotosAfterEulaThenAsksSurcharge() throws Exception {
        openRemoteDeposit();
        login("deposit123");
        tap(content(landing.get()), 0);
        View deposit = content(landing.get()).requireView();
        ((EditText) deposit.findViewById(R.id.rdcDeposit_amount)).setText("125.50");
        // Each photo button opens the camera for a result; returning a small bitmap in the data
        // extra serves as the captured photo.
        for (int side : new int[]{R.id.rdcDeposit_front, R.id.rdcDeposit_back}) {
            deposit.findViewById(side).performClick();
            assertTrue(landing.get().wasCameraOpened());
            Intent camera = shadowOf(landing.get()).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(landing.get()).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        }
        // The first deposit shows the EULA notice as the first child of its screen; tapping index
        // 1 accepts it and sends the deposit.
        deposit.findViewById(R.id.rdcDeposit_deposit).performClick();
        idle();
        TextView notice = (TextView) ((android.view.ViewGroup) content(landing.get()).requireView()).getChildAt(0);
        assertEquals(app.getString(R.string.eula), notice.getText().toString());
        tap(content(landing.get()), 1);

        waitFor(() -> content(landing.get()) instanceof RDCSuccessfulDepositFragment);
        JSONObject recorded = server.deposits.get(0);
        assertEquals("125.50", recorded.getString("amount"));
        // The CmsServer records the amount and the byte count of each photo part, so both photos
        // must have arrived non-empty.
        assertTrue(recorded.getInt("frontBytes") > 0 && recorded.getInt("backBytes") > 0);

        // startDeposit(true) starts a new deposit whose submit shows the surcharge notice instead.
        landing.get().startDeposit(true);
        idle();
        content(landing.get()).requireView().findViewById(R.id.rdcDeposit_deposit).performClick();
        idle();
        notice = (TextView) ((android.view.ViewGroup) content(landing.get()).requireView()).getChildAt(0);
        assertEquals(app.getString(R.string.surcharge), notice.getText().toString());
    }

    @Test
    public void pausedFiveMinutesOrTimeoutPassedLogsOutToLogin() {
        openRemoteDeposit();
        login("deposit123");
        landing.pause();
        // Advancing the looper clock five minutes while paused makes the resume log out: the
        // credentials are cleared and the login screen is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        landing.resume();
        assertNull(prefs().getUserCredentials());
        assertTrue(content(landing.get()) instanceof RDCLoginFragment);

        login("deposit123");
        // A stored timeout one second in the past also logs out on resume, even without a long
        // pause.
        prefs().setRDCTimeout(new Date(System.currentTimeMillis() - 1000));
        landing.pause().resume();
        idle();
        assertNull(prefs().getUserCredentials());
        assertTrue(content(landing.get()) instanceof RDCLoginFragment);
    }
}

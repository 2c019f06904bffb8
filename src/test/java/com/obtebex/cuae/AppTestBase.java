/*
 * Base class for Robolectric tests that run the whole app against a local CmsServer. Each test
 * gets a fresh server and application from startHost, then drives the app through launch, open and
 * tap. waitFor waits for background work by pumping the main looper. Robolectric does not start
 * activities on its own, so the intents the app starts are taken from the application shadow and
 * handed on explicitly. Subclasses observe screens through the shown hook.
 */
package com.obtebex.cuae;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.SplashActivity;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import stub.AndroidKeyStoreProvider;
import stub.CmsServer;

/**
 * The host's part: the stub CMS server on the port of base_url, the keystore stand-in, Picasso's
 * provider, and handing on the intents the app starts as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected CmsServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // The keystore provider must be installed before any app code asks for an Android
        // keystore.
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // The server listens on the port taken from base_url, so the app's own requests reach it
        // unchanged, and it serves data loaded from stubs/cms.json.
        server = new CmsServer("stubs/cms.json", Uri.parse(app.getString(R.string.base_url)).getPort()).start();
        // acquireContentProviderClient returns null when no provider has that authority, so this
        // line fails setup at once if the provider is not registered.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper, where background work reports back, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs up to 1000 rounds of idling plus a 5 ms sleep, about five seconds at least, before
        // giving up. The sleep lets work on other threads advance between rounds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, and a dismissed one yields null; a dialog
        // that is not an AlertDialog would fail the cast.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click listener posted before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next activity the app started, once it started one. */
    protected Intent nextStartedActivity() {
        // Peeking does not consume the intent; the get afterwards takes it off Robolectric's list.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app from the launcher: the splash, the manifest, then LandingActivity. */
    protected ActivityController<LandingActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shown(splash.get(), null);
        // The splash either shows a dialog or starts the next activity. Answering the dialog with
        // its negative button lets the launch go on.
        waitFor(() -> latestDialog() != null || shadowOf(app).peekNextStartedActivity() != null);
        if (latestDialog() != null) {
            shown(splash.get(), latestDialog());
            click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        }
        return startLanding(nextStartedActivity());
    }

    protected ActivityController<LandingActivity> startLanding(Intent intent) {
        // setup drives create, start and resume before any queued intents are handed on.
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class, intent).setup();
        handOn(landing);
        shown(landing.get(), null);
        return landing;
    }

    /** Called with each screen (and dialog) that the app shows. */
    protected void shown(Activity activity, Dialog dialog) {
    }

    /**
     * Hands the LandingActivity intents that the app started to the singleTop activity, oldest first
     * as Android does (Robolectric keeps them newest first).
     */
    protected void handOn(ActivityController<LandingActivity> landing) {
        shadowOf(Looper.getMainLooper()).idle();
        Deque<Intent> started = new ArrayDeque<>();
        Intent next;
        // Only intents aimed at LandingActivity are taken; the loop stops at the first other
        // intent and leaves it for the test.
        while ((next = shadowOf(app).peekNextStartedActivity()) != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(LandingActivity.class.getName())) {
            // Pushing onto the front reverses Robolectric's newest-first order. If A was started
            // before B, B is taken first and pushed, then A is pushed in front of it, so the loop
            // below delivers A and then B.
            started.push(shadowOf(app).getNextStartedActivity());
        }
        for (Intent intent : started) {
            landing.newIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!started.isEmpty()) {
            // Intents started while these were handled are handed on in another round, until a
            // round finds none.
            handOn(landing);
        }
    }

    /** Follows a plugin link, as PluginUtil starts it. */
    protected void open(ActivityController<LandingActivity> landing, String url) {
        // The plugin_intent extra marks the intent as a plugin link, the way the app's own links
        // arrive.
        landing.newIntent(new Intent(app, LandingActivity.class).setData(Uri.parse(url)).putExtra("plugin_intent", true));
        handOn(landing);
    }

    /** Taps the child view at the index of the screen's layout. */
    protected void tap(Fragment fragment, int index) {
        ((ViewGroup) fragment.requireView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SharedPreferencesUtil prefs() {
        // A new instance reads the same cuae_prefs file as the app, so tests can read and change
        // app state directly.
        return new SharedPreferencesUtil(app);
    }

    protected static Fragment content(LandingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}

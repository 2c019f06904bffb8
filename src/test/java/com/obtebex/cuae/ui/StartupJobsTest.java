/*
 * Checks the start of the app against fake server data: the manifest is stored, the user-data
 * prompt posts or is skipped, the device registers its push token, startup settings choose the
 * first screen, and settings change language or send feedback. Tests edit server.data before
 * launching to steer each path. Where startup went is read from the splash activity's latest
 * dialog or from the next started activity.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ListFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obtebex.cuae.AppTestBase;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.plugin.news.NewsFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartupJobsTest extends AppTestBase {

    /**
     * The content object under key 1, which the tests treat as the English manifest section.
     */
    private JSONObject english() throws Exception {
        return server.data.getJSONObject("content").getJSONObject("1");
    }

    /**
     * Runs the splash activity and waits until it shows a dialog or starts its next activity; a
     * null return means startup went on without any prompt.
     */
    private AlertDialog startSplashUntilDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> latestDialog() != null || shadowOf(app).peekNextStartedActivity() != null);
        return latestDialog();
    }

    /**
     * Fills the three fields of the user-data dialog and presses its positive button.
     */
    private void submitUserData(String firstName, String lastName, String email) {
        AlertDialog dialog = startSplashUntilDialog();
        ((EditText) dialog.findViewById(R.id.userData_firstName)).setText(firstName);
        ((EditText) dialog.findViewById(R.id.userData_lastName)).setText(lastName);
        ((EditText) dialog.findViewById(R.id.userData_emailAddress)).setText(email);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void manifestIsStoredAndWithoutPluginsStartupEndsInError() throws Exception {
        LandingActivity landing = launch().get();
        // Index 1 of the stored languages is the manifest's second language, Español.
        assertEquals("Español", landing.languagesDao.getAllLanguages().get(1).getName());
        assertEquals("cachet", landing.rdcProcessor.getProvider());
        assertEquals("cuae://specials", landing.pluginProcessor.getStartupPlugin().getUrl());

        // With an empty plugin list the splash shows an error dialog whose positive button
        // finishes the splash.
        english().put("plugins", new JSONArray());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> latestDialog() != null);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void submittedUserDataIsPostedAndStoredSoNoPromptFollows() throws Exception {
        submitUserData("Pat", "Member", "pat@example.com");
        // The user data is stored only after the post completes, so the test waits before reading
        // what the server received.
        waitFor(() -> prefs().getUserData() != null);
        assertEquals("pat@example.com", server.userData.get(0).getString("emailAddress"));
        assertEquals(LandingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // With user data stored, a second splash run goes on without prompting.
        assertNull(startSplashUntilDialog());
    }

    @Test
    public void blankFieldPostsNothingAndSkipIsRemembered() {
        // A field of only a space counts as blank: nothing is posted or stored, yet startup still
        // moves on to the next activity.
        submitUserData("Pat", " ", "pat@example.com");
        nextStartedActivity();
        assertTrue(server.userData.isEmpty());
        assertNull(prefs().getUserData());

        // Pressing the negative button is remembered as well, so the next splash run shows no
        // dialog.
        click(startSplashUntilDialog(), DialogInterface.BUTTON_NEGATIVE);
        nextStartedActivity();
        assertNull(startSplashUntilDialog());
    }

    @Test
    public void deviceIsRegisteredWithThePushTokenAndRefusalIsStored() throws Exception {
        // The flag is read straight from cuae_prefs so that both a stored true and a stored false
        // can be told apart from absence.
        SharedPreferences stored = app.getSharedPreferences("cuae_prefs", 0);
        launch();
        waitFor(() -> stored.contains("device_registered"));
        assertTrue(stored.getBoolean("device_registered", false));
        // The task from getInstanceId is already complete, so getResult can be read at once and
        // must match the apid the server received.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.devices.get(0).getString("apid"));

        // Clearing the flag forces registration again; with another appId on the server the stored
        // result is false.
        stored.edit().clear().apply();
        server.data.getJSONObject("organization").put("appId", "another.app");
        launch();
        waitFor(() -> stored.contains("device_registered"));
        assertFalse(stored.getBoolean("device_registered", true));
    }

    @Test
    public void withoutStartupPluginNewsShowsAndMenuStaysClosed() throws Exception {
        // Clearing the startup flag on the first plugin is expected to leave news as the first
        // screen, and showMenuOnStartUp false keeps the drawer shut.
        english().getJSONArray("plugins").getJSONObject(0).put("startup", false);
        server.data.getJSONObject("settings").put("showMenuOnStartUp", false);
        LandingActivity landing = launch().get();
        assertTrue(content(landing) instanceof NewsFragment);
        assertFalse(((DrawerLayout) landing.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void storedUsernameGetsToolbarTitleAndImage() {
        prefs().setUsername("member");
        ActivityController<LandingActivity> landing = launch();
        Toolbar toolbar = landing.get().findViewById(R.id.toolbar);
        SpecialsListFragment specials = (SpecialsListFragment) content(landing.get());
        // The title is checked only after the logo and the specials have loaded and another route
        // has opened.
        waitFor(() -> toolbar.getLogo() != null && specials.getSpecials() != null);
        open(landing, "cuae://calculators");
        assertEquals("Welcome, member", toolbar.getTitle());
    }

    @Test
    public void chosenLanguageRelaunchesWithItsManifest() {
        ActivityController<LandingActivity> landing = launch();
        open(landing, "cuae://settings");
        // Settings row 0 opens the language list, and row 1 there picks the second language.
        tap(content(landing.get()), 0);
        ListView languages = (ListView) content(landing.get()).requireView();
        languages.performItemClick(languages.getChildAt(1), 1, 1);

        // Choosing a language relaunches with EXTRA_CHANGING_LANGUAGE set and stores 2 as the
        // selected language id.
        Intent relaunch = nextStartedActivity();
        assertTrue(relaunch.getBooleanExtra(LandingActivity.EXTRA_CHANGING_LANGUAGE, false));
        assertEquals(2, prefs().getSelectedLanguageId());
        // The relaunch intent goes through the splash, whose next started activity is the landing
        // screen, now with a menu whose first item is Ofertas.
        Robolectric.buildActivity(SplashActivity.class, relaunch).setup();
        LandingActivity spanish = startLanding(nextStartedActivity()).get();
        assertEquals("Ofertas", ((ListFragment) spanish.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter().getItem(0));
    }

    @Test
    public void feedbackOpensEmailChooserOrSaysThereIsNoEmailApp() {
        ActivityController<LandingActivity> landing = launch();
        open(landing, "cuae://settings");
        tap(content(landing.get()), 1);
        // Settings row 1 starts a chooser, and the email intent rides inside it as EXTRA_INTENT.
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@creditunion.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // checkActivities(true) makes started intents need a resolving activity; with no email app
        // the start fails and the no-email toast appears instead.
        shadowOf(app).checkActivities(true);
        tap(content(landing.get()), 1);
        assertEquals(app.getString(R.string.feedback_no_email_error), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the specials carousel, the messages screen and the push service against the fake
 * server data the base class exposes. The specials test advances the paused main looper's clock to
 * see the pager turn on its own and then stop once a special is tapped. The push test hands
 * RemoteMessage objects straight to the service and reads the posted notification back through the
 * NotificationManager shadow.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.obtebex.cuae.AppTestBase;
import com.obtebex.cuae.PushInstanceReceiverMessagingService;
import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class SpecialsMessagesPushTest extends AppTestBase {

    /**
     * Finds the child page whose special argument has the given cmsId, clicks its root view, then
     * flushes the looper so the navigation or activity start it causes is done before the caller
     * checks it.
     */
    private void tapSpecial(SpecialsListFragment specials, long cmsId) {
        for (Fragment page : specials.getChildFragmentManager().getFragments()) {
            if (((SpecialEntity) page.requireArguments().getParcelable(SpecialPageFragment.KEY_SPECIAL)).getCmsId() == cmsId) {
                page.requireView().performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void specialsAreFetchedPagedTurnedAndTapped() throws Exception {
        ActivityController<LandingActivity> controller = launch();
        LandingActivity landing = controller.get();
        SpecialsListFragment specials = (SpecialsListFragment) content(landing);
        // The fake server serves two specials; they load asynchronously, so the test waits for
        // both.
        waitFor(() -> specials.getSpecials() != null && specials.getSpecials().size() == 2);
        ViewPager pager = specials.getSpecialsViewPager();
        assertEquals(2, pager.getAdapter().getCount());

        // After 5 seconds of looper time the pager has moved from page 0 to 1; 3 seconds more, 8
        // in all, and with only two pages the next turn wraps back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());

        // Special 11 links to a plugin: instead of swapping the fragment in place it starts an
        // activity carrying the calculators link and plugin_intent set to true.
        tapSpecial(specials, 11);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("cuae://calculators", link.getDataString());
        assertTrue(link.getBooleanExtra("plugin_intent", false));
        // Special 12 links to a web page, which opens inside the app as a WebViewFragment.
        tapSpecial(specials, 12);
        assertTrue(content(landing) instanceof WebViewFragment);
        assertEquals("http://localhost:8765/pages/savings.html", shadowOf((WebView) content(landing).requireView()).getLastLoadedUrl());
        // Once a special has been tapped the pager is expected to stop turning: 6 more seconds
        // leave the page unchanged.
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, pager.getCurrentItem());

        // Emptying the specials array in the server's content under key 1 and reopening the route
        // makes the screen show its empty view.
        server.data.getJSONObject("content").getJSONObject("1").put("specials", new JSONArray());
        open(controller, "cuae://specials");
        View emptied = content(landing).requireView();
        waitFor(() -> emptied.findViewById(R.id.specialList_empty).isShown());
    }

    @Test
    public void messagesScreenListsAndStoresServerMessages() {
        ActivityController<LandingActivity> landing = launch();
        open(landing, "cuae://messages");
        ListView list = (ListView) content(landing.get()).requireView();
        waitFor(() -> list.getCount() == 2);
        // The fetched messages are also written to the local database, where Holiday hours comes
        // first.
        assertEquals("Holiday hours", landing.get().messagesDao.getAllMessages().get(0).getName());
    }

    @Test
    public void pushPostsNotificationThatOpensMessagesOrRemoteDeposits() {
        PushInstanceReceiverMessagingService service = Robolectric.setupService(PushInstanceReceiverMessagingService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> data = new HashMap<>();
        data.put("alert", "Branches close at noon");
        data.put("google.message_id", "0:42");
        service.onMessageReceived(new RemoteMessage(data, null, "0:42"));
        // The service posts under id 0, so each later push replaces the notification read here.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Branches close at noon", shadowOf(notification).getContentText());
        assertEquals("cuae://messages", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        data.remove("google.message_id");
        // Without a message id but with a notification body, the link becomes remote_deposits.
        service.onMessageReceived(new RemoteMessage(data, "Body", null));
        assertEquals("cuae://remote_deposits", shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getDataString());

        // With no data, no body and no id, the text falls back to default alert text.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), null, null));
        assertEquals("default alert text", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
        // No activity has been launched in this test yet, and the check is expected to report the
        // app as not in the foreground.
        assertFalse(PushInstanceReceiverMessagingService.CheckAppIsRunningForground(app));

        launch();
        // notification is still the first one, from the message-id push; replaying its saved
        // intent into a landing activity is expected to open messages.
        assertTrue(content(startLanding(shadowOf(notification.contentIntent).getSavedIntent()).get()) instanceof MessagesFragment);
    }
}

/*
 * Checks that the landing activity turns cuae links, drawer menu taps, a message-id intent and its
 * own click callbacks into the right screen in the content area. Each test launches a fresh
 * activity through the base class, drives one entry point, then checks the class or the arguments
 * of the current content fragment. Fragment changes are committed by posted work on Robolectric's
 * paused main looper, so steps are followed by a looper flush or a wait before anything is
 * asserted.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.obtebex.cuae.AppTestBase;
import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.mediacenter.MediaCenterCategoryEntity;
import com.obtebex.cuae.db.creditunion.rates.RatesGroupEntity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.plugin.calculator.*;
import com.obtebex.cuae.ui.plugin.forms.FormDetailFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationDetailFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterCategoryListFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaItemListFragment;
import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.plugin.news.NewsFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupDisclaimerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RoutingTest extends AppTestBase {

    /**
     * Runs every task already queued on the main looper, so fragment transactions finish before
     * the next check reads the content fragment.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginLinksOpenTheirScreens() {
        ActivityController<LandingActivity> landing = launch();
        // Each row pairs the path after the cuae scheme with the exact class expected; assertSame
        // on the class means a subclass of that screen would fail.
        Object[][] routes = {{"news", NewsFragment.class}, {"messages", MessagesFragment.class}, {"remote_deposits", RDCLoginFragment.class},
                {"mobile_banking", MobileBankingFragment.class}, {"calculators", CalculatorListFragment.class}, {"forms", FormsListFragment.class},
                {"rates", RatesGroupListFragment.class}, {"media_center", MediaCenterCategoryListFragment.class},
                {"settings", SettingsFragment.class}, {"specials", SpecialsListFragment.class}};
        for (Object[] route : routes) {
            // All routes are opened on the same activity without relaunching, so each check also
            // covers switching away from the previous route's screen.
            open(landing, "cuae://" + route[0]);
            assertSame(route[1], content(landing.get()).getClass());
        }
    }

    @Test
    public void pushMessageSubItemAndUnknownLinks() {
        ActivityController<LandingActivity> landing = launch();
        // The intent has no link, only the google.message_id extra, and the activity is expected
        // to choose the messages screen from that extra alone.
        landing.newIntent(new Intent(app, LandingActivity.class).putExtra("google.message_id", "0:1568"));
        handOn(landing);
        assertTrue(content(landing.get()) instanceof MessagesFragment);

        // The segment after messages becomes the MESSAGE_ID argument, the string "202", and the
        // list then holds just that one message.
        open(landing, "cuae://messages/202");
        Fragment message = content(landing.get());
        assertEquals("202", message.requireArguments().getString(MessagesFragment.KEY_MESSAGE_ID));
        ListView list = (ListView) message.requireView();
        // The list fills asynchronously, so the test waits for a single row whose text starts with
        // the expected title.
        waitFor(() -> list.getCount() == 1 && list.getAdapter().getItem(0).toString().startsWith("New app features"));

        // A link with no matching plugin is expected to produce only the not-implemented toast.
        open(landing, "cuae://branches");
        assertEquals("Not yet implemented.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuStartsPluginsAndWebLinksOpenInWebViewThatStepsBack() {
        ActivityController<LandingActivity> landing = launch();
        // The drawer menu is the ListFragment in menu_frame; row 1 is expected to be the messages
        // plugin and row 6 a web page link.
        ListView menu = ((ListFragment) landing.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        handOn(landing);
        assertTrue(content(landing.get()) instanceof MessagesFragment);
        // After a plugin tap the menu keeps no row checked.
        assertEquals(ListView.INVALID_POSITION, menu.getCheckedItemPosition());

        menu.performItemClick(menu.getChildAt(6), 6, 6);
        idle();
        assertTrue(content(landing.get()) instanceof WebViewFragment);
        WebView page = (WebView) content(landing.get()).requireView();
        String about = "http://localhost:8765/pages/about.html";
        // The page comes from the local test server on port 8765; the shadow records the last URL
        // handed to loadUrl.
        assertEquals(about, shadowOf(page).getLastLoadedUrl());

        // History is pushed through the shadow, about and then savings, so the WebView has an
        // earlier entry to step back to.
        shadowOf(page).pushEntryToHistory(about);
        page.loadUrl("http://localhost:8765/pages/savings.html");
        shadowOf(page).pushEntryToHistory("http://localhost:8765/pages/savings.html");
        // The first back press is expected to go back inside the page: the same view stays in
        // place and its URL returns to about.
        landing.get().onBackPressed();
        idle();
        assertSame(page, content(landing.get()).requireView());
        assertEquals(about, page.getOriginalUrl());
        // With no earlier history entry left, the second back press is expected to leave the web
        // page and show messages again.
        landing.get().onBackPressed();
        idle();
        assertTrue(content(landing.get()) instanceof MessagesFragment);
    }

    @Test
    public void eachCalculatorControlOpensItsCalculatorAndBackReturns() {
        ActivityController<LandingActivity> landing = launch();
        // The array order is the row order of the calculator list, since tap at index i must reach
        // calculators[i].
        Class<?>[] calculators = {SimpleCalculatorFragment.class, SimpleTipCalculatorFragment.class, LoanAmortizationCalculatorFragment.class,
                MortgagePaymentCalculatorFragment.class, LoanCalculatorFragment.class, AutoLoanCalculatorFragment.class};
        open(landing, "cuae://calculators");
        for (int i = 0; i < calculators.length; i++) {
            tap(content(landing.get()), i);
            assertSame(calculators[i], content(landing.get()).getClass());
            // Back must return to the list each time, so every iteration taps from the same list
            // screen.
            landing.get().onBackPressed();
            idle();
            assertTrue(content(landing.get()) instanceof CalculatorListFragment);
        }
    }

    @Test
    public void otherRoutesPutTheirScreenWithArgumentsOnTheBackStack() {
        // These routes are reached by calling the activity's click callbacks directly, with no
        // link or menu involved.
        LandingActivity landing = launch().get();
        // The second constructor argument is the disclaimer text checked twice below.
        RatesGroupEntity group = new RatesGroupEntity("Terms", "Rates may change.");
        landing.onRatesGroupClicked(group);
        idle();
        assertTrue(content(landing) instanceof RatesGroupFragment);
        // Only the disclaimer text of the rates_group Parcelable is compared, not the object's
        // identity.
        assertEquals(group.getDisclaimerText(), ((RatesGroupEntity) content(landing).requireArguments().getParcelable("rates_group")).getDisclaimerText());
        landing.onDisclaimerClicked(group);
        idle();
        assertEquals("Rates may change.", ((RatesGroupDisclaimerFragment) content(landing)).requireArguments().getString("disclaimer_text"));
        // Empty entities suffice, since only the resulting screen type is checked.
        landing.onLocationClicked(new LocationEntity());
        idle();
        assertTrue(content(landing) instanceof LocationDetailFragment);
        landing.onMediaCategoryClicked(new MediaCenterCategoryEntity());
        idle();
        assertTrue(content(landing) instanceof MediaItemListFragment);
        landing.onFormsListItemClicked(3);
        idle();
        assertEquals(3, ((FormDetailFragment) content(landing)).requireArguments().getInt("position"));
        // Five callbacks gave five entries: each route added one back stack entry and none
        // replaced another.
        assertEquals(5, landing.getSupportFragmentManager().getBackStackEntryCount());
    }
}

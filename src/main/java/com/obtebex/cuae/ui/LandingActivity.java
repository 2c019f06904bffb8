/*
 * Hosts the app's main screen: it puts a startup plugin, or the news plugin, into the R.id.content
 * container and then swaps that container's fragment as list, calculator, rates, media, forms,
 * settings and remote-deposit screens call back into it. Deep-link intents that arrive while it is
 * running go through onNewIntent, which maps the URI host to a plugin or sub item and shows it
 * through showScreen and replaceFragment. A handler-based inactivity timer is armed in onPause
 * and, when it fires, clears the stored credentials and sends any open remote-deposit flow back to
 * login. The timer, the last known back stack count and the camera flag are the state shared
 * between the lifecycle methods.
 */
package com.obtebex.cuae.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtebex.cuae.R;
import com.obtebex.cuae.analytics.Analytics;
import com.obtebex.cuae.async.ToolbarImageTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.mediacenter.MediaCenterCategoryEntity;
import com.obtebex.cuae.db.creditunion.messages.MessageEntity;
import com.obtebex.cuae.db.creditunion.messages.MessagesDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.rates.RatesGroupEntity;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.plugin.Plugin;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.plugin.PluginSubItem;
import com.obtebex.cuae.plugin.RemoteDepositPlugin;
import com.obtebex.cuae.plugin.RemoteDepositWebViewPlugin;
import com.obtebex.cuae.processor.PluginProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.ui.base.BaseSlidingMenuActivity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.plugin.calculator.AutoLoanCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;
import com.obtebex.cuae.ui.plugin.calculator.LoanAmortizationCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.LoanCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.MortgagePaymentCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.SimpleCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.SimpleTipCalculatorFragment;
import com.obtebex.cuae.ui.plugin.forms.FormDetailFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationDetailFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterCategoryListFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaItemListFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupDisclaimerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.BaseRDCFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAddAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHelpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMyAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNoticeFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNotificationsFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSignUpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSuccessfulDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.obtebex.cuae.ui.plugin.settings.LanguageFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Every fragment callback interface listed here is answered by replacing the content fragment,
 * popping the back stack or launching another activity, so the fragments never switch screens
 * themselves.
 */
public class LandingActivity extends BaseSlidingMenuActivity implements LoadWebFragmentCallback,
        LocationCallback,
        MenuListFragment.MenuItemSelectedCallback,
        CalculatorListFragment.CalculatorListCallback,
        FormsListFragment.FormsListCallback,
        MediaCenterCategoryListFragment.MediaCategoryCallback,
        RatesGroupFragment.RatesGroupCallback,
        RatesGroupListFragment.RatesGroupListCallback,
        BaseRDCFragment.RDCCallback,
        SettingsFragment.SettingsCallback {

    /**
     * <p>
     * Reference tag used in external fragments to reference this activity.
     * </p>
     */
    public static final String TAG = LandingActivity.class.getName();

    /**
     * <p>
     * The {@link Bundle} key passed via the activity's {@link Intent} containing the {@link Uri} sent with a request to open the application.
     * </p>
     */
    public static final String RECEIVED_URI = "received_uri";

    /**
     * Set to true on the relaunch intent that updateLanguage starts after switching locale.
     */
    public static final String EXTRA_CHANGING_LANGUAGE = "extra_changing_language";

    @Inject
    PluginWebService pluginService;

    @Inject
    SecurityConfigProcessor mSecurityConfigProcessor;

    @Inject
    PluginProcessor pluginProcessor;

    @Inject
    PluginUtil pluginUtil;

    @Inject
    PluginWebService pluginWebService;

    @Inject
    SharedPreferencesUtil prefs;

    @Inject
    Analytics analytics;

    @Inject
    LanguagesDao languagesDao;

    @Inject
    MessagesDao messagesDao;

    @Inject
    RDCProcessor rdcProcessor;

    /**
     * Filled by ToolbarTask once the toolbar image task completes, and applied as the action bar
     * title when a plugin intent arrives; it stays empty until then.
     */
    private String appTitle = "";

    /**
     * The handler message id that signals the inactivity timeout.
     */
    private static final int MESSAGE_TIMEOUT = 0;

    /**
     * The delay in milliseconds that we wait to time the user out when they stop interacting with the device.
     */
    private static final int MESSAGE_TIMEOUT_DELAY = 300000;

    /**
     * Created in onCreate and bound to the thread that creates it; resetTimer does nothing while
     * it is null.
     */
    private MobileBankingHandler handler;
    private static final String EMAIL_INTENT_TYPE = "message/rfc822";

    /**
     * Raised from outside through setWasCameraOpened and read once in onResume, so returning from
     * the camera does not pop the drawer open.
     */
    private boolean mWasCameraOpened;

    /**
     * Any pending timeout is removed first, so at most one is queued; with set true a new one
     * fires after MESSAGE_TIMEOUT_DELAY (300000 ms, five minutes), and with false the timer is
     * only cancelled.
     */
    public void resetTimer(boolean set) {
        if (handler != null) {
            handler.removeMessages(MESSAGE_TIMEOUT);
            if (set) {
                handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, MESSAGE_TIMEOUT_DELAY);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"LandingActivity -> onCreate -> init ");
        // Injection has to happen before any getter below is used, because every collaborator is
        // only populated by this call.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);



        // The null check keeps an existing handler, and any timeout it has queued, if onCreate
        // runs again on the same instance.
        if (handler == null) {
            handler = new MobileBankingHandler();
        }
        getAnalytics().startSession();

        Log.e(TAG,"LandingActivity -> onCreate -> intent params start ");

        // The extras, data and data string are only logged here; routing by URI happens in
        // onNewIntent and in the check after the startup plugin.
        Intent intent = getIntent ();
        Log.e(TAG,"LandingActivity -> onCreate -> intent = " + intent);
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            Log.e(TAG,"LandingActivity -> onCreate -> intent = " + extras);
            if (extras != null && !extras.isEmpty())
            {
                Set<String> keys = extras.keySet();
                if (keys != null && !keys.isEmpty())
                {
                    for (String key:keys)
                    {
                        Log.e(TAG,"LandingActivity -> onCreate -> extra key = " + key);
                    }
                }
                else
                {
                    Log.e(TAG,"LandingActivity -> onCreate -> keys null or empty ");
                }

            }
            else
            {
                Log.e(TAG,"LandingActivity -> onCreate -> extras null or empty");
            }
            Uri data = getIntent().getData();
            Log.e(TAG,"LandingActivity -> onCreate -> data = " + data);
            if (data != null)
            {
                Log.e(TAG,"LandingActivity -> onCreate -> data toString = " + getIntent().getData().toString());
            }

            Log.e(TAG,"LandingActivity -> onCreate -> dataString = " + getIntent().getDataString());
        }

        Log.e(TAG,"LandingActivity -> onCreate -> intent params end ");
        Log.e(TAG,"LandingActivity -> onCreate -> savedInstanceState =  " + savedInstanceState);
        // On a recreation the fragment manager restores the previous content, so the first screen
        // is only chosen on a fresh start.
        if (savedInstanceState == null) {
            Log.e(TAG,"LandingActivity -> onCreate -> getPluginProcessor().getStartupPlugin() " + getPluginProcessor().getStartupPlugin());
            PluginEntity startupPlugin = getPluginProcessor().getStartupPlugin();
            Log.e(TAG,"LandingActivity -> onCreate -> startupPlugin " + startupPlugin);
            if(startupPlugin != null){
                // The startup plugin's URL is handed to PluginUtil with this activity as both
                // context and callback, and with the final flag set to false.
                getPluginUtil().startPlugin(this, startupPlugin.getUrl(), "default", this, false);
                if (getIntent() != null && getIntent().getData() != null && getIntent().getData().toString().equals("cuae://messages")) {
                    startActivity(getIntent());
                }
            } else {
                //If a plugin isn't selected load the news plugin.
                try {
                    // With no startup plugin configured, the NEWS plugin's target class is
                    // instantiated reflectively and shown without a back stack entry, so back
                    // leaves the app instead of returning to an empty container.
                    Plugin plugin = PluginMapper.getPlugin(PluginMapper.PluginEnum.NEWS.getPluginType());
                    Fragment fragment = Fragment.instantiate(this, plugin.getTargetClass().getName());
                    replaceFragment(fragment, plugin.getTag(), false);
                } catch (java.lang.InstantiationException e) {
                    Log.e(TAG, "Unable to instantiate NEWS plugin.", e);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Plugin most likely doesn't have a publicly visible constructor.", e);
                }
            }
        }
        // The toolbar image and title are only fetched when a username is stored.
        if(getPrefs().getUsername() != null) {
            new ToolbarTask(this, getPluginWebService()).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer armed in onPause is cancelled here only while a remote-deposit screen is
        // showing; on other screens it keeps running and the handler still clears credentials when
        // it fires.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

        if (fragment != null && isRemoteDepositFragment(fragment)) {
            resetTimer(false);
            // Expiry of the separate remote-deposit session is also checked on every resume, since
            // the timer only measures time in the background.
            if (getPrefs().getRDCTimeout().before(new Date())) {
                if (getPrefs().getUserCredentials() != null) {
                    getPrefs().clearUserCredentials();
                    if (!isFinishing()) {
                        try {
                            // Popping inclusively to BaseRDCFragment.TAG removes every
                            // remote-deposit entry at once, because replaceFragment files all of
                            // them under that name; startLogin then shows the login screen because
                            // the credentials were just cleared.
                            getSupportFragmentManager().popBackStack(BaseRDCFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            startLogin();
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "IllegalStateException caught in onResume", e);
                        }
                    }
                }
            }
        }

        // The drawer is reopened only if that preference is on and the back stack has the same
        // depth onPause recorded, meaning no screen was pushed or popped while away.
        if (getPrefs().shouldShowMenuInBackground() && getPrefs().getLastKnownBackStackCount() == getSupportFragmentManager().getBackStackEntryCount()) {
            if (wasCameraOpened()) {
                setWasCameraOpened(false);
            } else if (shouldOpenDrawerByDefault()) {
                openDrawer();
            }
        } else {
            // In every other case, including a changed back stack depth, the drawer is closed.
            closeDrawer();
        }

        getAnalytics().onResumeSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Arms the timeout so leaving the app for 5 minutes clears the stored credentials, unless
        // the activity is destroyed first.
        resetTimer(true);
        // Saved for the depth comparison made in onResume.
        getPrefs().setLastKnownBackStackCount(getSupportFragmentManager().getBackStackEntryCount());
        getAnalytics().onPauseSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout is released with the activity, so it never runs against it.
        resetTimer(false);
        getAnalytics().onDestroySession();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets the first chance to handle back; a listener returning true
        // consumes it and the default back stack pop is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

        boolean shouldCallParent = true;
        if (fragment != null && fragment instanceof OnBackPressedListener) {
            shouldCallParent = !((OnBackPressedListener) fragment).onBackPressed();
        }

        if (shouldCallParent) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "LandingActivity -> onNewIntent -> intent params start ");
        Log.e(TAG, "LandingActivity -> onNewIntent -> intent = " + intent);
        // Starts empty rather than null so the equals check on the messages link below works when
        // the intent has no data.
        String dataString = "";
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Log.e(TAG, "LandingActivity -> onNewIntent -> intent = " + extras);
            if (extras != null && !extras.isEmpty()) {
                Set<String> keys = extras.keySet();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys) {
                        Log.e(TAG, "LandingActivity -> onNewIntent -> extra key = " + key);
                    }
                } else {
                    Log.e(TAG, "LandingActivity -> onNewIntent -> keys null or empty ");
                }

            } else {
                Log.e(TAG, "LandingActivity -> onNewIntent -> extras null or empty");
            }
            Uri data = intent.getData();
            Log.e(TAG, "LandingActivity -> onNewIntent -> data = " + data);
            if (data != null) {
                Log.e(TAG, "LandingActivity -> onNewIntent -> data toString = " + intent.getData().toString());
                dataString = intent.getData().toString();
            }

            Log.e(TAG, "LandingActivity -> onNewIntent -> dataString = " + intent.getDataString());
        }


        // The stored messages are only logged; nothing below reads this list.
        List<MessageEntity> messages = messagesDao.getAllMessages();
        if (messages != null) {
            for (MessageEntity message : messages) {
                Log.e(TAG, "startLandingActivity -> localId = " + message.getLocalId());
                Log.e(TAG, "startLandingActivity -> id = " + message.getId());
                Log.e(TAG, "startLandingActivity -> appearAt = " + message.getAppearAt());
                Log.e(TAG, "startLandingActivity -> disappearAt = " + message.getDisappearAt());
            }
        }

        Log.e(TAG, "LandingActivity -> onNewIntent -> intent params end ");

        if (intent.getStringExtra(EXTRA_MESSAGE_ID) != null || dataString.equals("cuae://messages")) {

            Log.e(TAG, "startLandingActivity -> getIntent().getExtras() google.message_id string");

            MessageEntity message = new MessageEntity();
            message.setId(12345686L);
            message.setName("1568061902925338%963fe062963fe062");
            message.setMessageBody("1568061902925338%963fe062963fe062");
            Log.e(TAG, "prefs  = " + getPrefs());
            String messageUserName = "";
            if (getPrefs() != null) {
                Log.e(TAG, "getUserCredentials  = " + (getPrefs().getUserCredentials() != null));
                if (getPrefs().getUserCredentials() != null) {
                    messageUserName = getPrefs().getUserCredentials().getUsername();
                }
            }
            message.setReplyToEmailAddress(messageUserName);
            message.setPushAlertText("1568061902925338%963fe062963fe062");
            DateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
            message.setAppearAt(df.format(new Date()));
            message.setDisappearAt(df.format(new Date()));
            intent.setData(Uri.parse("cuae://messages"));
            intent.putExtra("plugin_intent", true);
        }


        // Only intents flagged with plugin_intent are routed; any other new intent is logged and
        // otherwise ignored.
        if (intent.getBooleanExtra("plugin_intent", false)) {
            getSupportActionBar().setTitle(appTitle);

            Uri uri = intent.getData();
            Log.e(TAG, "startLandingActivity -> intent -> uri " + uri.toString());
            // Back stack entries are added unless the sender passes add_to_backstack as false.
            boolean addToBackStack = intent.getBooleanExtra("add_to_backstack", true);
            PluginSubItem subItem = null;
            List<String> pathSegments = uri.getPathSegments();
            Log.e(TAG, "startLandingActivity -> intent -> getPathSegments " + uri.getPathSegments());
            boolean pluginShown = false;
            if (pathSegments.isEmpty()) {
                Plugin plugin = null;
                try {
                    // The security config processor takes part in the host lookup, and any failure
                    // here is rethrown and stops the activity rather than falling through to the
                    // toast.
                    plugin = PluginMapper.getPlugin(uri.getHost(), mSecurityConfigProcessor);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (plugin != null) {
                    // When the remote deposit provider is bluepoint, the native plugin is replaced
                    // by a web view plugin pointed at the provider's URL instead of the received
                    // URI.
                    if (plugin.getClass().equals(RemoteDepositPlugin.class) && rdcProcessor.getProvider().equals("bluepoint")) {
                        // Every occurrence of "/api" is removed from base_url, so a base ending in
                        // /api becomes the server root, and the Bluepoint path from RDCProcessor
                        // is appended to it.
                        String bluepointUrl = getString(R.string.base_url).replace("/api", "");
                        Uri url = Uri.parse(bluepointUrl + rdcProcessor.getBluepointUrl());
                        Plugin bpPlugin = new RemoteDepositWebViewPlugin();
                        showPlugin(bpPlugin, url, addToBackStack);
                    } else {
                        showPlugin(plugin, uri, addToBackStack);
                    }
                    pluginShown = true;
                }
            } else {
                // Unlike the plugin lookup, a failed sub item lookup is only logged, leaving
                // subItem null so the toast below is shown.
                try {
                    subItem = PluginMapper.getPluginSubItem(uri.getHost());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                if (subItem != null) {
                    showPluginSubItem(subItem, uri, pathSegments.get(0), addToBackStack);
                    pluginShown = true;
                }
            }

            // Reached when the host maps to no plugin or sub item.
            if (!pluginShown) {
                Toast.makeText(this, "Not yet implemented.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The item id from the first path segment is stored under the sub item's own bundle key; if
     * that key is null only the URI is passed.
     */
    private void showPluginSubItem(PluginSubItem subItem, Uri uri, String subItemId, boolean addToBackStack) {
        Bundle args = new Bundle();
        args.putString(RECEIVED_URI, uri.toString());

        if (subItem.getSubItemBundleKey() != null) {
            args.putString(subItem.getSubItemBundleKey(), subItemId);
        }

        // Sub items skip the same-class check, so a detail screen already showing one item is
        // still replaced by the same screen for another item.
        showScreen(subItem.getSubItemTargetClass(), subItem.getSubItemTag(), args, false, addToBackStack);
    }

    /**
     * Plugins keep the same-class check, so asking for the plugin that is already visible leaves
     * it as it is.
     */
    private void showPlugin(Plugin plugin, Uri uri, boolean addToBackStack) {
        Bundle args = new Bundle();
        args.putString(RECEIVED_URI, uri.toString());
        showScreen(plugin.getTargetClass(), plugin.getTag(), args, true, addToBackStack);
    }

    /**
     * Both paths pass the received URI in args: an activity target gets them as intent extras, a
     * fragment target as its arguments.
     */
    private void showScreen(Class clazz, String tag, Bundle args, boolean checkBackStack, boolean addToBackStack) {

        if (Activity.class.isAssignableFrom(clazz)) {
            Intent intent = new Intent(this, clazz);
            intent.putExtras(args);
            startActivity(intent);
        } else if (Fragment.class.isAssignableFrom(clazz)) {
            Fragment fragment = Fragment.instantiate(this, clazz.getName());

            //If we have a valid session.
            if (fragment instanceof RDCLoginFragment && getPrefs().getUserCredentials() != null && getPrefs().getRDCTimeout().after(new Date())) {
                fragment = new RDCMenuFragment();
            }

            fragment.setArguments(args);
            replaceFragment(fragment, tag, addToBackStack, checkBackStack);
        } else {
            // Thrown for a target class that is neither an Activity nor a Fragment subclass.
            throw new ClassCastException("Target class must be an instance of Activity or Fragment.");
        }
    }

    /**
     * This overload always checks the visible fragment's class, so repeat requests for the screen
     * already shown are dropped.
     */
    private void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        replaceFragment(fragment, tag, addToBackStack, true);
    }

    /**
     * Shared by every screen change; it replaces whatever sits in R.id.content and closes the
     * drawer.
     */
    private void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, boolean checkBackstack) {
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Only the class is compared, so a new instance with different arguments is also dropped
        // when the visible fragment has the same class.
        if (checkBackstack && visibleFragment != null && visibleFragment.getClass().equals(fragment.getClass())) {
            //do nothing we are attempting to reload the same fragment
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // No transaction is committed while the activity is finishing, and an
            // IllegalStateException from committing after state was saved is logged rather than
            // thrown.
            if (!isFinishing()) {

                try {
                    transaction.replace(R.id.content, fragment, tag);
                    if (addToBackStack) {
                        // Remote-deposit screens share one back stack name so onResume and the
                        // timeout handler can pop the whole flow inclusively; others use their own
                        // tag as the entry name.
                        if (isRemoteDepositFragment(fragment)) {
                            transaction.addToBackStack(BaseRDCFragment.TAG);
                        } else {
                            transaction.addToBackStack(tag);
                        }
                    }
                    transaction.commit();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException caught replacing fragment", e);
                }
            }
        }
        // Runs even when the replacement was skipped or the activity is finishing.
        closeDrawer();
    }

    @Override
    public void onMenuItemSelected() {
        // Picking an entry from the side menu clears the bottom menu's checked state.
        uncheckBottomMenuItems();
    }

    /**
     * Each calculator choice pushes a new calculator screen onto the back stack; asking for the
     * one already visible does nothing.
     */
    @Override
    public void simpleCalculatorClicked() {
        replaceFragment(new SimpleCalculatorFragment(), SimpleCalculatorFragment.TAG, true);
    }

    @Override
    public void tipClicked() {
        replaceFragment(new SimpleTipCalculatorFragment(), SimpleTipCalculatorFragment.TAG, true);
    }

    @Override
    public void loanAmortizationClicked() {
        replaceFragment(new LoanAmortizationCalculatorFragment(), LoanAmortizationCalculatorFragment.TAG, true);
    }

    @Override
    public void mortgagePaymentClicked() {
        replaceFragment(new MortgagePaymentCalculatorFragment(), MortgagePaymentCalculatorFragment.TAG, true);
    }

    @Override
    public void loanClicked() {
        replaceFragment(new LoanCalculatorFragment(), LoanCalculatorFragment.TAG, true);
    }

    @Override
    public void autoLoanClicked() {
        replaceFragment(new AutoLoanCalculatorFragment(), AutoLoanCalculatorFragment.TAG, true);
    }

    /**
     * Because the checking overload is used, a second URL requested while a WebViewFragment is
     * visible leaves the current page in place.
     */
    @Override
    public void loadUrlInWebView(String url, boolean addToBackStack) {
        Log.d(TAG, "Loading '" + url + "'.");
        Fragment fragment = WebViewFragment.newInstance(url);
        replaceFragment(fragment, WebViewFragment.TAG, addToBackStack);
    }

    @Override
    public void onRatesGroupClicked(RatesGroupEntity ratesGroup) {
        // Rates screens, and the disclaimer built from a group's prompt and text below, are pushed
        // onto the back stack.
        Fragment fragment = RatesGroupFragment.newInstance(ratesGroup);
        replaceFragment(fragment, RatesGroupFragment.TAG, true);
    }

    @Override
    public void onDisclaimerClicked(RatesGroupEntity ratesGroup) {
        Fragment fragment = RatesGroupDisclaimerFragment.newInstance(ratesGroup.getDisclaimerPrompt(), ratesGroup.getDisclaimerText());
        replaceFragment(fragment, RatesGroupDisclaimerFragment.TAG, true);
    }

    @Override
    public void onLocationListUpdated(List<LocationEntity> locations) {
        //no-op
    }

    @Override
    public void onLocationClicked(LocationEntity location) {
        Fragment fragment = LocationDetailFragment.newInstance(location);
        replaceFragment(fragment, LocationDetailFragment.TAG, true);
    }

    @Override
    public void onMapButtonPressed() {
        //no-op
    }


    @Override
    public void startLogin() {
        if (getPrefs().getUserCredentials() != null) {
            startMenu();
        } else {
            Fragment fragment = new RDCLoginFragment();
            replaceFragment(fragment, RDCLoginFragment.TAG, true);
        }
    }

    @Override
    public void startDeposit(boolean removeFirst) {
        // With removeFirst the current entry is popped first, so the new screen takes its place
        // instead of stacking on top of it.
        if (removeFirst) {
            popBackStack();
        }

        replaceFragment(new RDCDepositFragment(), RDCDepositFragment.TAG, true);
    }

    @Override
    public void startDepositSuccess(Transaction transaction, String placeId, String remoteId) {
        // The deposit screen's entry is always popped before the success screen is shown, so back
        // from the success screen does not return to the finished deposit.
        popBackStack();
        Fragment fragment = RDCSuccessfulDepositFragment.newInstance(transaction, placeId, remoteId);
        replaceFragment(fragment, RDCSuccessfulDepositFragment.TAG, true);
    }

    @Override
    public void startReview(boolean removeFirst) {
        if (removeFirst) {
            popBackStack();
        }

        replaceFragment(new RDCHistoryFragment(), RDCHistoryFragment.TAG, true);
    }

    @Override
    public void startHelp() {
        replaceFragment(RDCHelpFragment.newInstance(), RDCHelpFragment.TAG, true);
    }

    @Override
    public void startMyAccounts() {
        replaceFragment(new RDCMyAccountFragment(), RDCMyAccountFragment.TAG, true);
    }

    @Override
    public void startNotifications() {
        replaceFragment(new RDCNotificationsFragment(), RDCNotificationsFragment.TAG, true);
    }

    @Override
    public void startSignUp() {
        replaceFragment(RDCSignUpFragment.newInstance(), RDCSignUpFragment.TAG, true);
    }

    @Override
    public void startAddAccount() {
        replaceFragment(new RDCAddAccountFragment(), RDCAddAccountFragment.TAG, true);
    }

    @Override
    public void startAddAccount(User user) {
        replaceFragment(RDCAddAccountFragment.newInstance(user), RDCAddAccountFragment.TAG, true);
    }

    @Override
    public void startMenu() {
        replaceFragment(new RDCMenuFragment(), RDCMenuFragment.TAG, true);
    }

    @Override
    public void startTransactionDetail(Transaction transaction) {
        replaceFragment(RDCTransactionDetailFragment.newInstance(transaction), RDCTransactionDetailFragment.TAG, true);
    }

    @Override
    public void startEula() {
        // The same notice fragment serves the EULA (true) and the surcharge notice (false).
        replaceFragment(RDCNoticeFragment.newInstance(true), RDCNoticeFragment.TAG, true);
    }

    @Override
    public void startSurcharge() {
        replaceFragment(RDCNoticeFragment.newInstance(false), RDCNoticeFragment.TAG, true);
    }

    @Override
    public void depositSurchargeAccepted() {
        // Pops the notice screen, then finds the deposit screen by its tag and asks it to submit;
        // if it cannot be found nothing is submitted.
        popBackStack();
        RDCDepositFragment fragment = (RDCDepositFragment) getSupportFragmentManager().findFragmentByTag(RDCDepositFragment.TAG);
        if (fragment != null) {
            fragment.submitDeposit();
        }
    }

    @Override
    public void depositEulaAccepted() {
        popBackStack();
        RDCDepositFragment fragment = (RDCDepositFragment) getSupportFragmentManager().findFragmentByTag(RDCDepositFragment.TAG);
        if (fragment != null) {
            fragment.submitDeposit();
        }
    }

    @Override
    public void onMediaCategoryClicked(MediaCenterCategoryEntity mediaCategory) {
        Fragment fragment = MediaItemListFragment.newInstance(mediaCategory);
        replaceFragment(fragment, MediaItemListFragment.TAG, true);
    }

    @Override
    public void onFormsListItemClicked(int position) {
        Fragment fragment = FormDetailFragment.newInstance(position);
        replaceFragment(fragment, FormDetailFragment.TAG, true);
    }

    @Override
    public void showLanguageFragment() {
        replaceFragment(LanguageFragment.newInstance(), LanguageFragment.TAG, true);
    }

    @Override
    public void submitFeedback() {
        // The chooser is limited to apps that accept the email MIME type; the subject is formatted
        // with the activity title, and a device with none of these apps gets an error toast.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType(EMAIL_INTENT_TYPE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email_address)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.feedback_email_subject), getTitle()));
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.submit_feedback)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_no_email_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateLanguage(String language) {
        // The chosen language's id is saved as the current manifest version and the changing flag
        // is set before restarting, so the next launch can tell a language change from a normal
        // start.
        LanguageEntity selectedLanguage = languagesDao.getLanguageByName(language);
        prefs.setCurrentManifestVersion(selectedLanguage.getId());
        prefs.setChangingLanguage(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        // Only the resources of this activity's context get the new locale; the restart below is
        // what brings the remaining screens up in it.
        conf.locale = new Locale(selectedLanguage.getCode());
        getResources().updateConfiguration(conf, dm);

        // Finishes before starting the app's launch intent, which carries CLEAR_TOP and the
        // changing-language extra.
        finish();

        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_CHANGING_LANGUAGE, true);
        startActivity(intent);

    }

    /**
     * Only pops while the activity is not finishing, and treats an IllegalStateException from a
     * pop after state was saved as a logged no-op.
     */
    private void popBackStack() {
        if (!isFinishing()) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                Log.e(TAG, "IllegalStateException caught popping back stack", e);
            }
        }
    }

    /**
     * Handles the inactivity timeout; as an inner class it reaches the activity's preferences and
     * fragment manager directly, and onDestroy removes its pending message.
     */
    private class MobileBankingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG,"LandingActivity ->  MobileBankingHandler -> handleMessage  -> init");
            Log.e(TAG,"LandingActivity ->  MobileBankingHandler -> handleMessage msg = " + msg);
            Log.e(TAG,"LandingActivity ->  MobileBankingHandler -> handleMessage msg what = " + msg.what);
            if (msg.what == MESSAGE_TIMEOUT) {
                // Clears any duplicate timeout so it runs its logout once.
                removeMessages(MESSAGE_TIMEOUT);

                //Inactivity logs us out.
                getPrefs().clearUserCredentials();

                // Credentials are cleared on every timeout, but the screen only changes when a
                // remote-deposit fragment is visible.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

                if (fragment != null && isRemoteDepositFragment(fragment)) {
                    if (!isFinishing()) {
                        try {
                            // Removes the whole remote-deposit flow and, with the credentials
                            // gone, startLogin shows the login screen.
                            getSupportFragmentManager().popBackStack(BaseRDCFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            startLogin();
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "IllegalStateException in handleMessage", e);
                        }
                    }
                }
            }
        }

    }

    private PluginProcessor getPluginProcessor() {
        return pluginProcessor;
    }

    /**
     * These package-private setters let code in the same package replace the injected processor
     * and util instances.
     */
    void setPluginProcessor(PluginProcessor processor) {
        pluginProcessor = processor;
    }

    private PluginUtil getPluginUtil() {
        return pluginUtil;
    }

    void setPluginUtil(PluginUtil util) {
        pluginUtil = util;
    }

    public PluginWebService getPluginWebService() {
        return pluginWebService;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    private Analytics getAnalytics() {
        return analytics;
    }

    private SecurityConfigProcessor getSecurityConfigProcessor() {
        return mSecurityConfigProcessor;
    }

    void setSecurityConfigProcessor(SecurityConfigProcessor processor) {
        mSecurityConfigProcessor = processor;
    }

    public void setWasCameraOpened(boolean wasCameraOpened) {
        mWasCameraOpened = wasCameraOpened;
    }

    public boolean wasCameraOpened() {
        return mWasCameraOpened;
    }

    /**
     * Decides which screens count as the remote-deposit flow: BaseRDCFragment subclasses plus the
     * history list, notice and transaction detail screens; this controls both the shared back
     * stack name and the timeout handling.
     */
    public boolean isRemoteDepositFragment(Fragment fragment) {
        return  fragment instanceof BaseRDCFragment ||
                (fragment instanceof RDCHistoryListFragment) ||
                (fragment instanceof RDCNoticeFragment) ||
                (fragment instanceof RDCTransactionDetailFragment);
    }


    /**
     * Presence of this string extra on a new intent routes it to the messages screen.
     */
    private final static String EXTRA_MESSAGE_ID = "google.message_id";

    /**
     * Extends the toolbar image task so that, after it delivers its bitmap, the activity's toolbar
     * title is updated.
     */
    public final class ToolbarTask extends ToolbarImageTask {
        /**
         * @param context The context.
         * @param service The plugin service to use.
         */
        public ToolbarTask(Context context, PluginWebService service) {
            super(context, service);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Toolbar toolbar = findViewById(R.id.toolbar);
            // getTitle here resolves to the task's own method, whose String result is saved to
            // appTitle for later plugin intents and set on the toolbar; a null title leaves both
            // unchanged.
            if (getTitle() != null) {
                appTitle = getTitle();
                toolbar.setTitle(getTitle());
            }
        }

    }

}

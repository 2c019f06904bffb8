/*
 * Runs app start-up behind a splash image chosen for phone or tablet and for orientation. It
 * starts a Firebase token lookup that registers the device on its own path, and it fetches the
 * manifest. When the manifest task finishes, onManifestExecuted decides whether to go on; if it
 * does, the mobile app settings decide whether to ask for name and email first.
 * goToLandingActivity then either shows a blocking error when no plugins are stored or opens
 * LandingActivity with the launching intent's extras. The startupCancelled flag keeps
 * fetchManifest from starting after a cancel, and the stored manifestTask lets onDestroy cancel a
 * running fetch.
 */
package com.obtebex.cuae.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.analytics.Analytics;
import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.async.ManifestTask;
import com.obtebex.cuae.async.RegisterDeviceTask;
import com.obtebex.cuae.async.SubmitUserDataTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.UserDataPromptSetting;
import com.obtebex.cuae.processor.MobileAppSettingsProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

import java.util.Set;

import javax.inject.Inject;

public class SplashActivity extends FragmentActivity {

    protected static final String TAG = SplashActivity.class.getSimpleName();
    private static final String EXTRA_MESSAGE_ID = "google.message_id";

    @Inject PluginsDao pluginsDao;
    @Inject LanguagesDao languagesDao;
    @Inject CreditUnionDatabase creditUnionDatabase;
    @Inject MobileAppSettingsProcessor mobileAppSettingsProcessor;
    @Inject PluginWebService pluginService;
    @Inject SharedPreferencesUtil prefs;
    @Inject Analytics analytics;

    private ManifestTask manifestTask;

    private boolean startupCancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because every @Inject field, including the analytics used on
        // the next line, is unset until this call.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        getAnalytics().reportSessions();
        Log.e(TAG, "SplashActivity -> onCreate -> intent params start ");
        Log.e(TAG, "SplashActivity -> onCreate -> intent = " + savedInstanceState);
        // Logs the saved state's keys and values; the state is null on a fresh launch, so that
        // case only logs a message.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            Log.e(TAG, "SplashActivity -> onCreate -> extras null or empty");
        } else {
            Set<String> keySet = savedInstanceState.keySet();
            if (keySet == null || keySet.isEmpty()) {
                Log.e(TAG, "SplashActivity -> onCreate -> keys null or empty ");
            } else {
                for (String key : savedInstanceState.keySet()) {
                    Log.e(TAG, "SplashActivity -> onCreate -> extra key = " + key);
                    Log.e(TAG, "SplashActivity -> onCreate -> extra value = " + savedInstanceState.get(key));
                }
            }
        }
        // Logs the launching intent's extras, which startLandingActivity later forwards, such as a
        // message payload.
        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();
        Log.e(TAG, "SplashActivity -> onCreate -> localIntent = " + intent);
        Log.e(TAG, "SplashActivity -> onCreate -> extrasLocal = " + extras);
        if (extras == null || extras.isEmpty()) {
            Log.e(TAG, "SplashActivity -> onCreate -> extrasLocal null or empty");
        } else {
            Set<String> keySet = extras.keySet();
            if (keySet == null || keySet.isEmpty()) {
                Log.e(TAG, "SplashActivity -> onCreate -> extrasLocal keys null or empty ");
            } else {
                for (String key : extras.keySet()) {
                    Log.e(TAG, "SplashActivity -> onCreate -> extrasLocal key = " + key);
                    Log.e(TAG, "SplashActivity -> onCreate -> extrasLocal value = " + extras.get(key));
                }
            }
        }
        Uri uri = getIntent().getData();
        Log.e(TAG, "SplashActivity -> onCreate -> data = " + uri);
        if (uri != null) {
            Log.e(TAG, "SplashActivity -> onCreate -> data toString = " + getIntent().getData().toString());
        }
        Log.e(TAG, "SplashActivity -> onCreate -> dataString = " + getIntent().getDataString());
        Log.e(TAG, "SplashActivity -> onCreate -> intent params end ");
        setContentView(R.layout.activity_splash);
        // Clears the flag so that the fetchManifest call below is allowed to start its task.
        setStartupCancelled(false);

        loadSplashImage();
        // Token registration and the manifest fetch run independently; neither one waits for the
        // other.
        registerAPIDWithCMS();

        if (shouldFetchImmediately()) {
            fetchManifest();
        } else {
            Log.d(TAG, "No action to take");
        }
    }

    /**
     * Picks one of four drawables; for example, a tablet held in landscape gets splash_xlarge_land
     * and a phone in portrait gets splash.
     */
    private void loadSplashImage() {
        boolean isTablet = DeviceUtil.isTablet(getResources());
        // The current configuration tells the orientation, so a rotated device gets the landscape
        // image.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        int splash;
        if (isTablet) {
            splash = isLandscape ? R.drawable.splash_xlarge_land : R.drawable.splash_xlarge;
        } else {
            splash = isLandscape ? R.drawable.splash_land : R.drawable.splash;
        }

        ImageView splashImageView = findViewById(R.id.splash_imageView);

        // fit() scales the resource to the ImageView's measured size, waiting until the view has
        // been laid out.
        Picasso.get()
                .load(splash)
                .fit()
                .into(splashImageView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads so that the image matches the new orientation when the activity receives the
        // change without being recreated.
        loadSplashImage();
    }

    @Override
    protected void onDestroy() {
        // Passing true allows a running manifest fetch to be interrupted while the activity is
        // being destroyed.
        if (getManifestTask() != null) {
            getManifestTask().cancel(true);
        }

        super.onDestroy();
    }

    /**
     * The message is only logged; the user sees fixed strings. The dialog cannot be dismissed
     * except by its button, which finishes the activity.
     */
    private void cancelStartupAndNotify(String message) {
        Log.d(TAG, "Cancelling startup - " + message);

        setStartupCancelled(true);
        new AlertDialog.Builder(this)
                .setTitle(R.string.startup_error)
                .setMessage(R.string.startup_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, ((dialog, which) -> finish()))
                .show();
    }

    private void promptForUserData() {
        // The dialog appears only when no user data has been stored; otherwise the flow goes
        // straight on.
        if (getPrefs().getUserData() == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.user_data, null, false);

            new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setTitle(R.string.about_yourself)
                    .setNegativeButton(R.string.skip, (dialog, which) -> {
                        // Stores the skip so that handlePromptUserSetting stops prompting on later
                        // launches.
                        getPrefs().setUserDataSkipped(true);
                        goToLandingActivity();
                    })
                    .setPositiveButton(R.string.submit, (dialog, which) -> {
                        String firstName = ((EditText) dialogView.findViewById(R.id.userData_firstName)).getText().toString();
                        String lastName = ((EditText) dialogView.findViewById(R.id.userData_lastName)).getText().toString();
                        String emailAddress = ((EditText) dialogView.findViewById(R.id.userData_emailAddress)).getText().toString();

                        // Data is sent only when all three fields are non-blank. Navigation
                        // happens in either case and does not wait for the background submission.
                        if (!Strings.isNullOrWhiteSpace(firstName) && !Strings.isNullOrWhiteSpace(lastName) && !Strings.isNullOrWhiteSpace(emailAddress)) {
                            Log.d(TAG, "Submitting info: " + firstName + " " + lastName + ", " + emailAddress);

                            UserData userData = new UserData(firstName, lastName, emailAddress);

                            new SubmitUserDataTask(this, getPluginService(), getPrefs())
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userData);
                        }

                        goToLandingActivity();
                    })
                    .show();
        } else {
            goToLandingActivity();
        }
    }

    /**
     * Always copies the show-menu setting when settings exist. The prompt is shown only when the
     * user has not skipped before, settings exist, and the prompt setting is OPTIONAL; every other
     * combination goes straight to the landing step.
     */
    protected void handlePromptUserSetting() {
        boolean userDataSkipped = getPrefs().getUserDataSkipped();
        MobileAppSettingsEntity mobileAppSettings = getMobileAppSettingsProcessor().getMobileAppSettings();
        if (mobileAppSettings != null) {
            getPrefs().setShowMenuOnStartup(mobileAppSettings.isShowMenuOnStartUp());
        }

        if (!userDataSkipped && mobileAppSettings != null && mobileAppSettings.getUserDataPromptSetting() != null) {
            if (mobileAppSettings.getUserDataPromptSetting() == UserDataPromptSetting.OPTIONAL) {
                promptForUserData();
            } else {
                goToLandingActivity();
            }
        } else {
            goToLandingActivity();
        }
    }

    private void goToLandingActivity() {
        // With the default hook returning true, an empty plugin table stops start-up with the
        // error dialog instead of opening the landing screen.
        if (shouldHaltExecutionOnNoPluinData() && pluginsDao.getPluginsCount() == 0) {
            cancelStartupAndNotify("No plugins in db");
        } else {
            startLandingActivity();
        }
    }

    protected void fetchManifest() {
        // The anonymous subclass chains the next step from onPostExecute. The selected language id
        // is read once, when the task is built.
        ManifestTask task = new ManifestTask(this, getPrefs(), getPluginService(), languagesDao, prefs.getSelectedLanguageId()) {

            @Override
            protected void onPostExecute(RestMethodResult<Manifest> manifestMethodResult) {
                boolean continueExecution = onManifestExecuted(manifestMethodResult);

                if (continueExecution) {
                    handlePromptUserSetting();
                } else {
                    Log.d(TAG, "Not continuing");
                }
            }
        };

        // The task is always built, but it is stored and run only while start-up has not been
        // cancelled.
        if (!isStartupCancelled()) {
            setManifestTask(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /*
     * Every app is custom. Use this to override the criteria for which this activity
     * will stop execution.
     */
    protected boolean onManifestExecuted(RestMethodResult<Manifest> manifestMethodResult) {
        // Returning false stops the flow after the manifest fetch; this default always continues.
        return true;
    }

    /*
     * Every app is custom. Use this to override support for immediate manifest fetching
     */
    protected boolean shouldFetchImmediately() {
        // When this returns false, onCreate does nothing after the splash and token steps.
        return true;
    }

    /*
      * Every app is custom. Use this to override the criteria for which this activity
      * will stop execution.
      */
    protected boolean shouldHaltExecutionOnNoPluinData() {
        // Returning true makes goToLandingActivity halt when no plugins are stored.
        return true;
    }

    private void startLandingActivity() {
        Log.e(TAG, "startLandingActivity -> init (send the params here ");
        Intent splashIntent = new Intent(SplashActivity.this, LandingActivity.class);
        Log.e(TAG, "startLandingActivity -> getIntent().getExtras() "+getIntent().getExtras());
        if (getIntent().getExtras() != null) {
            Log.e(TAG, "startLandingActivity -> getIntent().getExtras() != null");
            splashIntent.putExtras(getIntent().getExtras());
            Log.e(TAG, "startLandingActivity -> splashIntent.getExtras().keySet() "+splashIntent.getExtras().keySet());
            if (splashIntent.getStringExtra(EXTRA_MESSAGE_ID) != null) {
                Log.e(TAG, "startLandingActivity -> getIntent().getExtras() google.message_id String");
                splashIntent.setData(Uri.parse("cuae://messages"));
            }
        }
        startActivity(splashIntent);
        finish();
    }

    /**
     * Fetches the Firebase instance ID token and registers the device with it.
     */
    private class GCMRegistrationTask extends android.os.AsyncTask<Void, Void, String> {

        private static final String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";

        private Context mContext;

        public GCMRegistrationTask(Context context) {
            mContext = context;
        }

        /**
         * The Firebase call only starts the lookup, and the listener runs later, so this returns
         * "" at once. onPostExecute therefore never receives the token.
         */
        @Override
        protected String doInBackground(Void... params) {
            Log.e(TAG, "GCMRegistrationTask -> doInBackground -> init");

            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // On failure the warning is logged and nothing is registered; no retry
                            // is made here.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            Log.e(TAG, "GCMRegistrationTask -> doInBackground -> getInstanceId token"+token);

                            registerToken(token);
                        }
                    });


            return "";
        }

        @Override
        protected void onPostExecute(String registrationToken) {
            super.onPostExecute(registrationToken);
        }

        /**
         * Fills device info from analytics, sets the token on it, and starts RegisterDeviceTask on
         * the thread pool with the application context. Registration is skipped only if the apid
         * reads back as null.
         */
        private void registerToken(String apid) {
            Log.e(TAG, String.format("Registering APID %s", apid));
            DeviceInfo info = getAnalytics().populateDeviceInfo();
            info.setApid(apid);
            Log.e(TAG, String.format("Registering APID %s", info));
            if (info.getApid() != null) {
                Log.e(TAG, String.format("Registering APID != null"));
                new RegisterDeviceTask(getApplicationContext(), null, getPrefs()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
            }
        }
    }

    /**
     * Each call creates a new task and starts it with execute(), so every onCreate requests the
     * token again.
     */
    protected void registerAPIDWithCMS() {
        Log.e(TAG, "registerAPIDWithCMS -> init = ");
        Log.d(TAG, "Always getting FCM Token");
        new GCMRegistrationTask(this).execute();
    }

    /**
     * Stores the username through the shared preferences wrapper for later use.
     */
    protected void setUsername(String username) {
        getPrefs().setUsername(username);
    }

    private PluginWebService getPluginService() {
        return pluginService;
    }

    protected SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    protected CreditUnionDatabase getDatabase() {
        return creditUnionDatabase;
    }

    protected Analytics getAnalytics() {
        return analytics;
    }

    private ManifestTask getManifestTask() {
        return manifestTask;
    }

    private void setManifestTask(ManifestTask manifestTask) {
        this.manifestTask = manifestTask;
    }

    /**
     * Read by fetchManifest. It is set to true only by cancelStartupAndNotify and reset to false
     * in onCreate.
     */
    private boolean isStartupCancelled() {
        return startupCancelled;
    }

    private void setStartupCancelled(boolean startupCancelled) {
        this.startupCancelled = startupCancelled;
    }

    public MobileAppSettingsProcessor getMobileAppSettingsProcessor() {
        return mobileAppSettingsProcessor;
    }
}

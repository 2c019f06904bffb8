package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obtebex.cuae.AppTestBase;
import com.obtebex.cuae.R;
import com.obtebex.cuae.util.SecureCredentialsStorage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MobileBankingTest extends AppTestBase {

    private static final String LOGIN_PAGE = "http://localhost:8765/banking/login.html";
    private static final String ACCOUNTS_PAGE = "http://localhost:8765/banking/accounts.html";

    private ActivityController<LandingActivity> landing;
    private WebView webView;

    private ShadowWebView openBanking() {
        landing = launch();
        open(landing, "cuae://mobile_banking");
        // The banking fragment's root view is the WebView itself.
        webView = (WebView) content(landing.get()).requireView();
        return shadowOf(webView);
    }

    private ShadowFingerprintManager sensor() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private void enableSensor() {
        sensor().setIsHardwareDetected(true);
        // Detected hardware with one enrolled fingerprint makes the app offer fingerprint login
        // when banking opens.
        sensor().setDefaultFingerprints(1);
    }

    @Test
    public void webViewOpensBankingUrlAndHandsItsUrlsToThePresenter() {
        ShadowWebView web = openBanking();
        assertEquals(LOGIN_PAGE, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Calling the client's callbacks directly simulates finished page loads. A finished page
        // is stored as the last page, and the log-off page clears it.
        client.onPageFinished(webView, ACCOUNTS_PAGE);
        assertEquals(ACCOUNTS_PAGE, prefs().getMobileBankingLastPage());
        client.onPageFinished(webView, "http://localhost:8765/banking/LogOff");
        assertNull(prefs().getMobileBankingLastPage());

        // true means the client handled the URL itself: one site is redirected to another address,
        // and a statement link goes to an activity for a PDF. false means the WebView loads its
        // own pages.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.creditunion.example/"));
        assertEquals("https://online.creditunion.example/", web.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://securtrust.ns3web.org/EStatements/EStatement?id=7"));
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
        assertFalse(client.shouldOverrideUrlLoading(webView, ACCOUNTS_PAGE));
    }

    @Test
    public void resumeWithinFiveMinutesReopensLastPageElseTheStartPage() {
        ShadowWebView web = openBanking();
        web.getWebViewClient().onPageFinished(webView, ACCOUNTS_PAGE);
        landing.pause().resume();
        assertEquals(ACCOUNTS_PAGE, web.getLastLoadedUrl());

        landing.pause();
        // 300001 ms is one millisecond past five minutes, so the next resume treats the session as
        // expired: it loads the login page and forgets the last page.
        prefs().startMobileBankingTimer(System.currentTimeMillis() - 300001);
        landing.resume();
        assertEquals(LOGIN_PAGE, web.getLastLoadedUrl());
        assertNull(prefs().getMobileBankingLastPage());
    }

    @Test
    public void externalBrowserModeAsksThenOpensTheBrowser() throws Exception {
        // Changing the server data before launch makes the manifest ask for the external browser;
        // the positive answer then opens ACTION_VIEW on the login page.
        server.data.getJSONObject("mobileBanking").put("externalBrowser", true);
        openBanking();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LOGIN_PAGE, browser.getDataString());
    }

    @Test
    public void fingerprintSetupSavesEncryptedCredentialsAndFillsTheLoginPage() {
        enableSensor();
        ShadowWebView web = openBanking();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog input = latestDialog();
        // The input dialog's custom view holds a layout whose first two children are the username
        // and password fields.
        ViewGroup fields = (ViewGroup) ((ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("member");
        ((EditText) fields.getChildAt(1)).setText("s3cret");
        click(input, DialogInterface.BUTTON_POSITIVE);

        assertEquals("s3cret", new SecureCredentialsStorage(app).readCredentials().getPassword());
        // Reading the raw secure_credentials file shows that the password is not kept as plain
        // text, while SecureCredentialsStorage can still decrypt it.
        assertFalse(app.getSharedPreferences("secure_credentials", 0).getAll().toString().contains("s3cret"));
        // The saved credentials are then filled into the login page by JavaScript.
        assertTrue(web.getLastEvaluatedJavascript().contains("sign_in"));
    }

    @Test
    public void rejectedFingerprintSetupTurnsThePreferenceOff() {
        enableSensor();
        openBanking();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs().getThumbprintIDAccountEnabled());
    }

    @Test
    public void storedCredentialsLogInByFingerprintAndTheMenuClearsThem() {
        enableSensor();
        new SecureCredentialsStorage(app).saveCredentials(new SecureCredentialsStorage.Credentials("member", "s3cret"));
        ShadowWebView web = openBanking();
        AlertDialog login = latestDialog();
        // With stored credentials, the login dialog waits for the sensor. A successful scan closes
        // the dialog and signs in by script once the looper runs the callback.
        sensor().authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isShowing());
        assertTrue(web.getLastEvaluatedJavascript().contains("sign_in"));

        Toolbar toolbar = landing.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().getItem(0).isVisible());
        // The first toolbar item, visible while credentials are stored, deletes them and shows a
        // toast.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertFalse(new SecureCredentialsStorage(app).credentialsStored());
        assertEquals(app.getString(R.string.credentials_cleared), ShadowToast.getTextOfLatestToast());
    }
}

package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.DeviceUtil;

import javax.inject.Inject;

public class MobileBankingFragment extends BaseFragment implements MobileBankingContract.View {

    public static final String TAG = MobileBankingFragment.class.getSimpleName();

    @Inject
    MobileBankingPresenter presenter;

    @Inject
    MobileBankingProcessor mobileBankingProcessor;

    private WebView webView;
    private CancellationSignal cancellationSignal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public android.view.View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return presenter.onUrlLoad(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                presenter.onUrlChanged(url);
            }
        });
        return webView;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem clear = menu.add(R.string.clear_credentials);
        clear.setVisible(presenter.storingCredentials());
        clear.setOnMenuItemClickListener(item -> {
            presenter.clearCredentials();
            return true;
        });
    }

    @Override
    public int getAndroidSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean isTablet() {
        return DeviceUtil.isTablet(getResources());
    }

    @Override
    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void openPdf(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
    }

    @Override
    public void openInExternalBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showLeavingAppDialog() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.leaving_app)
                .setPositiveButton(R.string.ok, (dialog, which) -> presenter.onLeaveAppConfirmed())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showAskForThumbprintSetupDialog(FingerprintManager.CryptoObject cryptoObject) {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.thumbprint_setup)
                .setPositiveButton(R.string.ok, (dialog, which) -> presenter.onThumbprintSetupAccepted())
                .setNegativeButton(R.string.cancel, (dialog, which) -> presenter.onThumbprintSetupRejected())
                .show();
    }

    @Override
    public void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.thumbprint_login)
                .setNegativeButton(R.string.cancel, (d, which) -> cancellationSignal.cancel())
                .show();
        requireContext().getSystemService(FingerprintManager.class).authenticate(cryptoObject, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        dialog.dismiss();
                        presenter.onThumbprintLoginDialogSuccess();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        presenter.onThumbprintLoginDialogFail();
                    }
                }, null);
    }

    @Override
    public void showCredentialsInputDialog() {
        LinearLayout fields = new LinearLayout(requireContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        EditText username = new EditText(requireContext());
        username.setHint(R.string.username);
        EditText password = new EditText(requireContext());
        password.setHint(R.string.password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fields.addView(username);
        fields.addView(password);
        new AlertDialog.Builder(requireContext())
                .setView(fields)
                .setPositiveButton(R.string.save, (dialog, which) -> presenter.onCredentialsSave(username.getText().toString(), password.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> presenter.onCredentialsInputCancel())
                .show();
    }

    @Override
    public void setCredentials(String username, String password) {
        WebViewCredentialsInjector.injectCredentials(webView, username, password, mobileBankingProcessor.getMobileBanking());
    }

    @Override
    public void clearWebViewCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateMenu() {
        requireActivity().invalidateOptionsMenu();
    }
}

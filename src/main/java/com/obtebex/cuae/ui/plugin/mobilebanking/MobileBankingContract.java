package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface MobileBankingContract {

    interface View {
        int getAndroidSdkVersion();

        boolean isTablet();

        void openUrl(String url);

        void openPdf(String url);

        void openInExternalBrowser(String url);

        void showLeavingAppDialog();

        void showAskForThumbprintSetupDialog(FingerprintManager.CryptoObject cryptoObject);

        void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject);

        void showCredentialsInputDialog();

        void setCredentials(String username, String password);

        void clearWebViewCookies();

        void showMessage(@StringRes int message);

        void updateMenu();
    }

    interface Presenter {
        void attachView(@NonNull View view);

        void detachView();

        void onPause();

        void onResume();

        void onLeaveAppConfirmed();

        void onUrlChanged(String url);

        boolean onUrlLoad(String url);

        void onThumbprintSetupRejected();

        void onThumbprintSetupAccepted();

        void onCredentialsInputCancel();

        void onCredentialsSave(String username, String password);

        void onThumbprintLoginDialogSuccess();

        void onThumbprintLoginDialogFail();

        boolean storingCredentials();

        void clearCredentials();
    }
}

package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.os.Bundle;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import javax.inject.Inject;

public abstract class BaseRDCFragment extends BaseFragment {

    public static final String TAG = "RemoteDeposit";

    public interface RDCCallback {
        void startLogin();

        void startDeposit(boolean removeFirst);

        void startDepositSuccess(Transaction transaction, String placeId, String remoteId);

        void startReview(boolean removeFirst);

        void startHelp();

        void startMyAccounts();

        void startNotifications();

        void startSignUp();

        void startAddAccount();

        void startAddAccount(User user);

        void startMenu();

        void startTransactionDetail(Transaction transaction);

        void startEula();

        void startSurcharge();

        void depositSurchargeAccepted();

        void depositEulaAccepted();
    }

    @Inject
    RDCProcessor rdcProcessor;

    @Inject
    SharedPreferencesUtil prefs;

    private RDCCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (RDCCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    protected RDCCallback getCallback() {
        return callback;
    }

    protected RDCProcessor getRdcProcessor() {
        return rdcProcessor;
    }

    protected SharedPreferencesUtil getPrefs() {
        return prefs;
    }
}

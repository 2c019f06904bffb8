package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtebex.cuae.R;

public class RDCMenuFragment extends BaseRDCFragment {

    public static final String TAG = RDCMenuFragment.class.getSimpleName();

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RDCCallback callback = getCallback();
        return createButtonList(getResources().getStringArray(R.array.rdc_menu),
                () -> callback.startDeposit(false), () -> callback.startReview(false), callback::startHelp,
                callback::startMyAccounts, callback::startNotifications);
    }
}

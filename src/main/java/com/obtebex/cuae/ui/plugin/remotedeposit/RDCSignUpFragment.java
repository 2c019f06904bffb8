package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;

public class RDCSignUpFragment extends BaseRDCFragment {

    public static final String TAG = RDCSignUpFragment.class.getSimpleName();

    public static RDCSignUpFragment newInstance() {
        RDCSignUpFragment fragment = new RDCSignUpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}

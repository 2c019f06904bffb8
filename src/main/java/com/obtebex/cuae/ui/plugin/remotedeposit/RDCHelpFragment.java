package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;

public class RDCHelpFragment extends BaseRDCFragment {

    public static final String TAG = RDCHelpFragment.class.getSimpleName();

    public static RDCHelpFragment newInstance() {
        RDCHelpFragment fragment = new RDCHelpFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}

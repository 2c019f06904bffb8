package com.obtebex.cuae.ui.plugin.remotedeposit;

public class RDCMyAccountFragment extends BaseRDCFragment {

    public static final String TAG = RDCMyAccountFragment.class.getSimpleName();
}

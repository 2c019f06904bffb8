package com.obtebex.cuae.ui.plugin.remotedeposit;

public class RDCHistoryFragment extends BaseRDCFragment {

    public static final String TAG = RDCHistoryFragment.class.getSimpleName();
}

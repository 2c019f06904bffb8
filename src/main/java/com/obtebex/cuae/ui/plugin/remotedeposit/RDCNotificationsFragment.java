package com.obtebex.cuae.ui.plugin.remotedeposit;

public class RDCNotificationsFragment extends BaseRDCFragment {

    public static final String TAG = RDCNotificationsFragment.class.getSimpleName();
}

package com.obtebex.cuae.ui.plugin.remotedeposit;

import com.obtebex.cuae.ui.base.BaseFragment;

public class RDCHistoryListFragment extends BaseFragment {

    public static final String TAG = RDCHistoryListFragment.class.getSimpleName();
}

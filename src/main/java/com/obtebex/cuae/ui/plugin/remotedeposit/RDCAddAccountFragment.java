package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;

import com.obtebex.cuae.model.cachet.User;

public class RDCAddAccountFragment extends BaseRDCFragment {

    public static final String TAG = RDCAddAccountFragment.class.getSimpleName();

    public static RDCAddAccountFragment newInstance(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);

        RDCAddAccountFragment fragment = new RDCAddAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

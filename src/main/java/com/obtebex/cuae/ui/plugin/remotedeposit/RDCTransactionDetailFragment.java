package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;

import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.ui.base.BaseFragment;

public class RDCTransactionDetailFragment extends BaseFragment {

    public static final String TAG = RDCTransactionDetailFragment.class.getSimpleName();

    public static RDCTransactionDetailFragment newInstance(Transaction transaction) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("transaction", transaction);

        RDCTransactionDetailFragment fragment = new RDCTransactionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

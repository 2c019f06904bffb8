package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.Transaction;

public class RDCSuccessfulDepositFragment extends BaseRDCFragment {

    public static final String TAG = RDCSuccessfulDepositFragment.class.getSimpleName();

    public static RDCSuccessfulDepositFragment newInstance(Transaction transaction, String placeId, String remoteId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("transaction", transaction);
        bundle.putString("place_id", placeId);
        bundle.putString("remote_id", remoteId);

        RDCSuccessfulDepositFragment fragment = new RDCSuccessfulDepositFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Transaction transaction = (Transaction) requireArguments().getSerializable("transaction");
        TextView text = new TextView(requireContext());
        text.setText(getString(R.string.deposit_success, transaction.getAmount(), transaction.getStatus(), requireArguments().getString("remote_id")));
        return text;
    }
}

package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class RDCNoticeFragment extends BaseFragment {

    public static final String TAG = RDCNoticeFragment.class.getSimpleName();

    private static final String KEY_EULA = "eula";

    public static RDCNoticeFragment newInstance(boolean eula) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_EULA, eula);

        RDCNoticeFragment fragment = new RDCNoticeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean eula = requireArguments().getBoolean(KEY_EULA);
        LinearLayout layout = createButtonList(new String[]{getString(R.string.accept)}, () -> accept(eula));
        TextView notice = new TextView(requireContext());
        notice.setText(eula ? R.string.eula : R.string.surcharge);
        layout.addView(notice, 0);
        return layout;
    }

    private void accept(boolean eula) {
        LandingActivity activity = (LandingActivity) requireActivity();
        if (eula) {
            activity.getPrefs().setRDCEulaAccepted(true);
            activity.depositEulaAccepted();
        } else {
            activity.depositSurchargeAccepted();
        }
    }
}

package com.obtebex.cuae.ui.plugin.rates;

import android.os.Bundle;

import com.obtebex.cuae.db.creditunion.rates.RatesGroupEntity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class RatesGroupFragment extends BaseFragment {

    public static final String TAG = RatesGroupFragment.class.getSimpleName();

    public interface RatesGroupCallback {
        void onDisclaimerClicked(RatesGroupEntity ratesGroup);
    }

    public static RatesGroupFragment newInstance(RatesGroupEntity ratesGroup) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("rates_group", ratesGroup);

        RatesGroupFragment fragment = new RatesGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

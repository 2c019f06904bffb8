package com.obtebex.cuae.ui.plugin.rates;

import com.obtebex.cuae.db.creditunion.rates.RatesGroupEntity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class RatesGroupListFragment extends BaseFragment {

    public static final String TAG = RatesGroupListFragment.class.getSimpleName();

    public interface RatesGroupListCallback {
        void onRatesGroupClicked(RatesGroupEntity ratesGroup);
    }
}

package com.obtebex.cuae.ui.plugin.rates;

import android.os.Bundle;

import com.obtebex.cuae.ui.base.BaseFragment;

public class RatesGroupDisclaimerFragment extends BaseFragment {

    public static final String TAG = RatesGroupDisclaimerFragment.class.getSimpleName();

    public static RatesGroupDisclaimerFragment newInstance(String disclaimerPrompt, String disclaimerText) {
        Bundle bundle = new Bundle();
        bundle.putString("disclaimer_prompt", disclaimerPrompt);
        bundle.putString("disclaimer_text", disclaimerText);

        RatesGroupDisclaimerFragment fragment = new RatesGroupDisclaimerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Mortgage payment calculator screen, identified by a TAG equal to its simple class name.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import com.obtebex.cuae.ui.base.BaseFragment;

public class MortgagePaymentCalculatorFragment extends BaseFragment {

    public static final String TAG = MortgagePaymentCalculatorFragment.class.getSimpleName();
}

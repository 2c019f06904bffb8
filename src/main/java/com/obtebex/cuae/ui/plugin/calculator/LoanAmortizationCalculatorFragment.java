/*
 * Loan amortization calculator screen, identified by a TAG equal to its simple class name.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import com.obtebex.cuae.ui.base.BaseFragment;

public class LoanAmortizationCalculatorFragment extends BaseFragment {

    public static final String TAG = LoanAmortizationCalculatorFragment.class.getSimpleName();
}

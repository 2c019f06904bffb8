/*
 * Auto loan calculator screen; its TAG is the simple class name.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import com.obtebex.cuae.ui.base.BaseFragment;

public class AutoLoanCalculatorFragment extends BaseFragment {

    public static final String TAG = AutoLoanCalculatorFragment.class.getSimpleName();
}

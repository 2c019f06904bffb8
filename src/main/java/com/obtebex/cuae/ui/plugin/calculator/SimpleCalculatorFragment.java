/*
 * Simple calculator screen; its TAG is the simple class name.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import com.obtebex.cuae.ui.base.BaseFragment;

public class SimpleCalculatorFragment extends BaseFragment {

    public static final String TAG = SimpleCalculatorFragment.class.getSimpleName();
}

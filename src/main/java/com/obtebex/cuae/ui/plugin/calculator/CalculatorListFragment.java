/*
 * Lists the calculators as buttons built by BaseFragment.createButtonList. Each button forwards to
 * one method of the host activity's CalculatorListCallback, matched by position.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;

public class CalculatorListFragment extends BaseFragment {

    public static final String TAG = CalculatorListFragment.class.getSimpleName();

    /**
     * The host activity implements this, and the method order here matches the button order.
     */
    public interface CalculatorListCallback {
        void simpleCalculatorClicked();

        void tipClicked();

        void loanAmortizationClicked();

        void mortgagePaymentClicked();

        void loanClicked();

        void autoLoanClicked();
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not implement
        // CalculatorListCallback.
        CalculatorListCallback callback = (CalculatorListCallback) requireActivity();
        // Entries of R.array.calculators pair by index with the six callbacks below, so the third
        // label calls loanAmortizationClicked. The array may have at most six entries.
        return createButtonList(getResources().getStringArray(R.array.calculators),
                callback::simpleCalculatorClicked, callback::tipClicked, callback::loanAmortizationClicked,
                callback::mortgagePaymentClicked, callback::loanClicked, callback::autoLoanClicked);
    }
}

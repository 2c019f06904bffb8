package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;

public class CalculatorsPlugin extends Plugin {

    public CalculatorsPlugin() {
        super(CalculatorListFragment.class, CalculatorListFragment.TAG);
    }
}

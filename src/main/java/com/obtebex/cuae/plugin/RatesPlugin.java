package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;

public class RatesPlugin extends Plugin {

    public RatesPlugin() {
        super(RatesGroupListFragment.class, RatesGroupListFragment.TAG);
    }
}

package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;

public class MobileBankingPlugin extends Plugin {

    public MobileBankingPlugin() {
        super(MobileBankingFragment.class, MobileBankingFragment.TAG);
    }
}

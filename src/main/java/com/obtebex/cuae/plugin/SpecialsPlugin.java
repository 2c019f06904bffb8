package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

public class SpecialsPlugin extends Plugin {

    public SpecialsPlugin() {
        super(SpecialsListFragment.class, SpecialsListFragment.TAG);
    }
}

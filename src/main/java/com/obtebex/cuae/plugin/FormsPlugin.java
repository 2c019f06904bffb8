package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;

public class FormsPlugin extends Plugin {

    public FormsPlugin() {
        super(FormsListFragment.class, FormsListFragment.TAG);
    }
}

package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;

public class SettingsPlugin extends Plugin {

    public SettingsPlugin() {
        super(SettingsFragment.class, SettingsFragment.TAG);
    }
}

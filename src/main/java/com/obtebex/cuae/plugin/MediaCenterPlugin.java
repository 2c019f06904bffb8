package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterCategoryListFragment;

public class MediaCenterPlugin extends Plugin {

    public MediaCenterPlugin() {
        super(MediaCenterCategoryListFragment.class, MediaCenterCategoryListFragment.TAG);
    }
}

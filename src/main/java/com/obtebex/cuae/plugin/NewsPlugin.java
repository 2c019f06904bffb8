package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.news.NewsFragment;

public class NewsPlugin extends Plugin {

    public NewsPlugin() {
        super(NewsFragment.class, NewsFragment.TAG);
    }
}

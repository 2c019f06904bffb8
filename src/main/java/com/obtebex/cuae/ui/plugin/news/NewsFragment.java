package com.obtebex.cuae.ui.plugin.news;

import com.obtebex.cuae.ui.base.BaseFragment;

public class NewsFragment extends BaseFragment {

    public static final String TAG = NewsFragment.class.getSimpleName();
}

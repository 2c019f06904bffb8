package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.base.webview.WebViewFragment;

/**
 * Remote deposit in a web view, for the bluepoint provider: the view opens its RECEIVED_URI.
 */
public class RemoteDepositWebViewPlugin extends Plugin {

    public RemoteDepositWebViewPlugin() {
        super(WebViewFragment.class, WebViewFragment.TAG);
    }
}

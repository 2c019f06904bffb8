/*
 * Plugin fixed to WebViewFragment and its TAG, for opening the generic web page screen.
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.base.webview.WebViewFragment;

public class RemoteDepositWebViewPlugin extends Plugin {

    public RemoteDepositWebViewPlugin() {
        super(WebViewFragment.class, WebViewFragment.TAG);
    }
}

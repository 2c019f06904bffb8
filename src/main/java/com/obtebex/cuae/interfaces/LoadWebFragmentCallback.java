/*
 * Callback for asking the host to load a URL, optionally adding it to the back stack.
 */
package com.obtebex.cuae.interfaces;

public interface LoadWebFragmentCallback {

    void loadUrlInWebView(String url, boolean addToBackStack);
}

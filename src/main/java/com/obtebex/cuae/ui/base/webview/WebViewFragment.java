/*
 * Fragment that shows one URL in a WebView with JavaScript on and keeps link navigation inside
 * that view. The URL comes from its arguments, using either the key set by newInstance or the
 * received URI. Back presses step through page history before leaving the screen.
 */
package com.obtebex.cuae.ui.base.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.base.BaseFragment;

public class WebViewFragment extends BaseFragment implements OnBackPressedListener {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    private static final String KEY_URL = "url";

    /**
     * Stores the URL under KEY_URL, the key onCreateLayout reads first.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle args = requireArguments();
        // If KEY_URL is missing or null, the URL stored under LandingActivity.RECEIVED_URI is used
        // instead. requireArguments throws when the fragment has no arguments at all.
        webView.loadUrl(args.getString(KEY_URL, args.getString(LandingActivity.RECEIVED_URI)));
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        // The root view is the WebView built in onCreateLayout, so this cast holds.
        WebView webView = (WebView) requireView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returns false when there is no page history, meaning the back press was not handled
        // here.
        return false;
    }
}

/*
 * Each onCreateView builds a new WebView and loads url at that moment, so url must be set before
 * the view is created. refreshWebView reloads the last built view and needs onCreateView to have
 * run.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Base of the web screens: shows url, which the subclass sets before super.onCreate.
 */
public class Fragment_Web extends Fragment {

    protected String url;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        webView = new WebView(getActivity());
        webView.loadUrl(url);

        return webView;
    }

    public void refreshWebView() {
        webView.reload();
    }
}

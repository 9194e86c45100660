/*
 * Builds a WebView in code, makes it the whole content and loads the address the caller stored
 * under AppData.URL_WEB. The contact screen's links start it this way.
 */
package com.lanvefen.moscowzoo.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvefen.moscowzoo.Utils.AppData;

// Shows the page given under the "URL_WEB" extra
public class Web extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(AppData.URL_WEB));
    }
}

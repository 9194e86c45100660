/*
 * Application subclass whose onCreate passes the Parse app id and client key, both read from
 * string resources, to Parse.initialize once per process.
 */
package com.lanvefen.moscowzoo;

import android.app.Application;

import com.parse.Parse;

// Initialises Parse before any activity, so ParseAnalytics can be called from FragmentRootActivity
public class MoscowZooApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
    }
}

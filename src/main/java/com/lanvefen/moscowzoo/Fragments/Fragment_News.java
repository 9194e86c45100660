/*
 * Shows the web page AppData.URL_NEWS through Fragment_Web, marks INFO_NEWS as the current screen
 * (the only screen where the root activity shows refresh), and adds itself to the back stack when
 * it is paused by forward navigation.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.os.Bundle;

import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

public class Fragment_News extends Fragment_Web {

    public static Fragment_News newInstance() {

        Fragment_News fragment = new Fragment_News();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the parent's onCreate already sees this URL.
        url = AppData.URL_NEWS;
        super.onCreate(savedInstanceState);
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.INFO_NEWS;
    }

    @Override
    public void onPause() {
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_NEWS, AppData.APP_SCREEN.INFO_NEWS);
        }
        super.onPause();
    }

}

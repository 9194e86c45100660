/*
 * Shows the web page AppData.URL_150 through Fragment_Web, marks INFO_150 as the current screen,
 * and adds itself to FragmentNavigation's back stack when it is paused by forward navigation.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.os.Bundle;

import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

public class Fragment_150 extends Fragment_Web {

    public static Fragment_150 newInstance() {

        Fragment_150 fragment = new Fragment_150();

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the parent's onCreate already sees this URL.
        url = AppData.URL_150;
		super.onCreate(savedInstanceState);
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.INFO_150;
	}

    @Override
    public void onPause() {
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_INFO_150, AppData.APP_SCREEN.INFO_150);
        }
        super.onPause();
    }
}

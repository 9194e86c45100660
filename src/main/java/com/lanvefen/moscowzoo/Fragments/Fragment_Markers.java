/*
 * Markers screen, reached from home's markers button rather than from a tab. Building its view
 * records MARKERS in AppData.CURRENT_FRAGMENT. A pause not caused by Back pushes MARKERS onto
 * FragmentNavigation's history, so the next screen can step back here.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

// Shows the marker images that the AR camera looks for
public class Fragment_Markers extends Fragment {

    public static Fragment_Markers newInstance() {

        Fragment_Markers fragment = new Fragment_Markers();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_markers, container, false);

        // The home tab stays lit while MARKERS is current, as MainScreensTest checks.
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.MARKERS;

        return v;
    }

    @Override
    public void onPause() {
        // The screen goes onto the back stack only when it is left by moving forward.
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_MARKERS, AppData.APP_SCREEN.MARKERS);
        }
        super.onPause();
    }
}

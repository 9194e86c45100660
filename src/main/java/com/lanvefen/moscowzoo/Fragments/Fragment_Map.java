/*
 * Map tab: inflates the map layout, which holds the pannable CustomTouchImageView. Each view build
 * records MAP in AppData.CURRENT_FRAGMENT. Each pause not caused by Back pushes MAP onto
 * FragmentNavigation's history, so Back from the next screen returns to the map.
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

// Shows the zoo map, panned and zoomed by CustomTouchImageView
public class Fragment_Map extends Fragment {

    public static Fragment_Map newInstance() {

        Fragment_Map fragment = new Fragment_Map();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_map, container, false);

        // Done in onCreateView rather than once, so a return via Back also restores MAP as
        // current.
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.MAP;

        return v;
    }

    @Override
    public void onPause() {
        // The screen goes onto the back stack only when it is left by moving forward.
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_MAP, AppData.APP_SCREEN.MAP);
        }
        super.onPause();
    }
}

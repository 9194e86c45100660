/*
 * Declares the two navigation callbacks that fragments use to ask their host to switch screens.
 */
package com.lanvefen.moscowzoo.Interfaces;

import android.support.v4.app.Fragment;

import com.lanvefen.moscowzoo.Utils.AppData;

public interface OnFragmentInteractionListener {

    void openFragment(Fragment fragment, AppData.APP_SCREEN screen, boolean addToBackStack);

    void goBack();
}

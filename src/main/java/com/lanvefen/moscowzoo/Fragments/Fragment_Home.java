/*
 * Home tab. Its AR button starts the camera activity, and its markers button asks the host
 * activity, through OnFragmentInteractionListener, to swap in the markers screen. Building the
 * view records HOME in AppData.CURRENT_FRAGMENT. Pausing pushes HOME onto FragmentNavigation's
 * history unless the pause came from Back, which is what lets Back from markers land here. The
 * listener is bound in onAttach and cleared in onDetach, so the markers button works only while
 * the fragment is attached.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvefen.moscowzoo.Interfaces.OnFragmentInteractionListener;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Unity.QCARFragmentActivity;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.AutoImageButton;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

public class Fragment_Home extends Fragment {

    /**
     * Host activity, cast in onAttach; null after onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public static Fragment_Home newInstance() {

        Fragment_Home fragment = new Fragment_Home();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        AutoImageButton btnAR = (AutoImageButton) v.findViewById(R.id.home_btn_ar);
        AutoImageButton btnMarkers = (AutoImageButton) v.findViewById(R.id.home_btn_markers);

        btnAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AR camera closes on resume when the history is empty, so home goes on it
                // first.
                FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_HOME, AppData.APP_SCREEN.HOME);
                startActivity(new Intent(getActivity(), QCARFragmentActivity.class));
            }
        });

        btnMarkers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping screens pauses this fragment, and its onPause pushes HOME, so no
                // explicit push is needed here as it is for the AR button.
                mListener.openFragment(Fragment_Markers.newInstance(), AppData.APP_SCREEN.MARKERS, false);
            }
        });

        // Set on every view build, so coming back via Back also marks HOME current again.
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.HOME;

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the host's name, so a wrongly hosted fragment fails at attach instead
            // of on the first markers tap.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPause() {
        // The screen goes onto the back stack only when it is left by moving forward.
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_HOME, AppData.APP_SCREEN.HOME);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}

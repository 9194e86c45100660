/*
 * Contact screen whose buttons and text fields open other activities: four social links and the
 * website open in the Web activity, the address opens in ShowMap, and the phone number opens in
 * the system dialer. Each of these launches first sets FragmentNavigation.backPressed to true, so
 * the onPause caused by leaving for that activity does not push this screen onto the back stack. A
 * tab switch through openFragment leaves the flag false, and onPause then records the screen as
 * CONTACT. onCreateView marks CONTACT as AppData.CURRENT_FRAGMENT for the root activity's tab and
 * back checks, and onAttach requires the host activity to implement OnFragmentInteractionListener.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvefen.moscowzoo.Activities.ShowMap;
import com.lanvefen.moscowzoo.Activities.Web;
import com.lanvefen.moscowzoo.CustomViews.CustomNormalTextView;
import com.lanvefen.moscowzoo.Interfaces.OnFragmentInteractionListener;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.AutoImageButton;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

public class Fragment_Contact extends Fragment {

    private OnFragmentInteractionListener mListener;

    public static Fragment_Contact newInstance() {

        Fragment_Contact fragment = new Fragment_Contact();

        return fragment;
    }

    public Fragment_Contact() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater i = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the view is not attached here and the container's layout
        // params are not applied; the fragment manager adds the returned view.
        View v = i.inflate(R.layout.fragment_contact, null);

        AutoImageButton btnFb = (AutoImageButton) v.findViewById(R.id.contact_btn_fb);
        AutoImageButton btnVk = (AutoImageButton) v.findViewById(R.id.contact_btn_vk);
        AutoImageButton btnInsta = (AutoImageButton) v.findViewById(R.id.contact_btn_insta);
        AutoImageButton btnYoutube = (AutoImageButton) v.findViewById(R.id.contact_btn_youtube);
        AutoImageButton btnPhone = (AutoImageButton) v.findViewById(R.id.contact_btn_phone);
        AutoImageButton btnWeb = (AutoImageButton) v.findViewById(R.id.contact_btn_web);

        // Each link button opens the in-app Web activity with its URL passed as the
        // AppData.URL_WEB extra.
        btnFb.setOnClickListener(getClickListener("https://www.facebook.com/ExamplePage"));
        btnVk.setOnClickListener(getClickListener("http://vk.com/club00000000"));
        btnInsta.setOnClickListener(getClickListener("http://instagram.com/example_account"));
        btnYoutube.setOnClickListener(getClickListener("https://www.youtube.com/user/ExampleChannel"));

        CustomNormalTextView telephoneText = (CustomNormalTextView) v.findViewById(R.id.contact_telephone);
        CustomNormalTextView addressText = (CustomNormalTextView) v.findViewById(R.id.contact_address);

        telephoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openPhone();
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentNavigation.backPressed = true;
                Intent openMap = new Intent(getActivity(), ShowMap.class);
                startActivity(openMap);

            }
        });

        btnWeb.setOnClickListener(getClickListener("http://www.organization.example"));

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhone();
            }
        });

        // Set in onCreateView, so it is refreshed every time the view is rebuilt, not only when
        // the fragment is first created.
        AppData.CURRENT_FRAGMENT = AppData.APP_SCREEN.CONTACT;

        return v;
    }

    protected void openPhone() {

        FragmentNavigation.backPressed = true;
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);  // Action for what intent called for
        intent.setData(Uri.parse("tel:+7 (000) 0000000"));
        startActivity(intent);
    }

    /**
     * Shared by all five link buttons, and each listener keeps its own URL.
     */
    private View.OnClickListener getClickListener(final String url) {


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentNavigation.backPressed = true;
                Intent openWeb = new Intent(getActivity(), Web.class);
                openWeb.putExtra(AppData.URL_WEB, url);
                startActivity(openWeb);

            }
        };

        return listener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPause() {
        // After a tab switch the flag is false, so this screen is recorded as FR_CONTACT under
        // CONTACT; after a back navigation or one of this screen's own launches it is true and
        // nothing is recorded.
        if(!FragmentNavigation.backPressed) {
            FragmentNavigation.addToBackStack(FragmentNavigation.FRAGMENT_TYPE.FR_CONTACT, AppData.APP_SCREEN.CONTACT);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach so the fragment keeps no reference to the old activity.
        mListener = null;
    }

}

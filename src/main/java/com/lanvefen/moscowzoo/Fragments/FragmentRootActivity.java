/*
 * Hosts a five-tab bottom bar and a top refresh button around one content container, and swaps
 * fragments into R.id.tab_content through openFragment. Tab clicks, back presses and the first
 * screen in onCreate all go through openFragment, which records the shown fragment in mContent,
 * sets the shared FragmentNavigation.backPressed flag and redraws both bars. The bars use
 * APP_SCREEN ordinals as indexes into btnTabs, indBtnTabs and defaultImageBtnTabs.
 * AppData.CURRENT_FRAGMENT, which the fragments set themselves, tells tab clicks and back presses
 * which screen is showing. Back navigation takes the parent entry from FragmentNavigation and
 * otherwise falls back to a double-press exit, while analytics goes to Parse on create and to
 * Google Analytics between start and stop.
 */
package com.lanvefen.moscowzoo.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.lanvefen.moscowzoo.Interfaces.OnFragmentInteractionListener;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.AppData.APP_SCREEN;
import com.lanvefen.moscowzoo.Utils.AutoImageButton;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;
import com.parse.ParseAnalytics;

import java.util.Calendar;

// Root Activity which hold tab bar and fragments
public class FragmentRootActivity extends FragmentActivity implements OnFragmentInteractionListener {

    /**
     * openFragment uses this, so it is assigned in onCreate before the first openFragment call.
     */
    private FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * The fragment last passed to openFragment; it is saved in onSaveInstanceState, restored in
     * onCreate and checked by the refresh button.
     */
    private Fragment mContent;
    AutoImageButton btnRefresh;

    /**
     * Indexed by the APP_SCREEN.ordinal() of the five tab screens and filled in
     * configureBottomBar, so any method touching these arrays needs that call to have run first.
     */
    AutoImageButton btnTabs[] = new AutoImageButton[5];
    ImageView indBtnTabs[] = new ImageView[5];


    /**
     * Unselected tab drawables; resetTabs applies entry i to btnTabs[i], so this order must follow
     * the ordinals used in configureBottomBar.
     */
    int defaultImageBtnTabs[] = {
            R.drawable.tab_ind_150,
            R.drawable.tab_ind_map,
            R.drawable.bm_ra,
            R.drawable.tab_ind_news,
            R.drawable.tab_ind_contact
    };

    // exit protected variables;
    int backCount = 0;
    /**
     * backCount holds the presses in the current exit window (0 or 1) and startTime is when that
     * window began, in milliseconds; see exit.
     */
    long startTime;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.root_fragment_layout);

        // Reports the app open to Parse analytics with the launching intent.
        ParseAnalytics.trackAppOpened(getIntent());

        if(savedInstanceState != null) {
            // Сначала проверим есть ли вообще сохранненое сосояние
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

        if (mContent == null) {
            // В итоге новый контент будет назначен на главный фрагмент activity
            mContent = Fragment_Home.newInstance();
        }

        fragmentManager = getSupportFragmentManager();
        // Both bars must be looked up before openFragment runs, because openFragment redraws the
        // views these calls find.
        configureBottomBar();
        configureTopBar();

        // Passing false means that whatever fragment this one later replaces pushes itself onto
        // FragmentNavigation's back stack in its onPause.
        openFragment(mContent, AppData.APP_SCREEN.HOME, false);

	}


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    private void configureTopBar() {

        btnRefresh = (AutoImageButton) findViewById(R.id.top_bar_refresh_btn);
        // Refresh only acts when the shown fragment is a Fragment_Web (Fragment_150 and
        // Fragment_News both extend it), and updateTopBar shows the button only for INFO_NEWS.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContent instanceof Fragment_Web){
                    ((Fragment_Web)mContent).refreshWebView();
                };
            }
        });
    }


    @Override
    public void openFragment(Fragment fragmentToShow, APP_SCREEN appScreen, boolean backPressed) {

        // A null fragment is ignored entirely: no transaction, no flag change and no bar update.
        if(fragmentToShow != null) {

            // Set before the commit so the outgoing fragment's onPause, which runs when the
            // replace executes, reads it: false lets that fragment add itself to the back stack,
            // and true (back navigation) keeps it off.
            FragmentNavigation.backPressed = backPressed;
            mContent = fragmentToShow;

            fragmentTransaction = fragmentManager.beginTransaction();

            // Replace whatever is in the tab_content view with this fragment
            fragmentTransaction.replace(R.id.tab_content, fragmentToShow);

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);

            // commit() queues the transaction rather than running it at once, so the bars below
            // are redrawn before the new fragment is created.
            fragmentTransaction.commit();

            updateBottomBar(appScreen);
            updateTopBar(appScreen);
        }
    }

    // UI methods
    public void configureBottomBar() {

        // Each view is stored at its screen's ordinal, the same index that updateBottomBar and
        // resetTabs use.
        btnTabs[APP_SCREEN.INFO_150.ordinal()] = (AutoImageButton) findViewById(R.id.bottom_bar_btn_150);
        btnTabs[APP_SCREEN.MAP.ordinal()] = (AutoImageButton) findViewById(R.id.bottom_bar_btn_map);
        btnTabs[APP_SCREEN.HOME.ordinal()] = (AutoImageButton) findViewById(R.id.bottom_bar_btn_home);
        btnTabs[APP_SCREEN.INFO_NEWS.ordinal()] = (AutoImageButton) findViewById(R.id.bottom_bar_btn_news);
        btnTabs[APP_SCREEN.CONTACT.ordinal()] = (AutoImageButton) findViewById(R.id.bottom_bar_btn_contact);

        indBtnTabs[APP_SCREEN.INFO_150.ordinal()] = (ImageView) findViewById(R.id.bottom_bar_ind_btn_150);
        indBtnTabs[APP_SCREEN.MAP.ordinal()] = (ImageView) findViewById(R.id.bottom_bar_ind_btn_map);
        indBtnTabs[APP_SCREEN.HOME.ordinal()] = (ImageView) findViewById(R.id.bottom_bar_ind_btn_home);
        indBtnTabs[APP_SCREEN.INFO_NEWS.ordinal()] = (ImageView) findViewById(R.id.bottom_bar_ind_btn_news);
        indBtnTabs[APP_SCREEN.CONTACT.ordinal()] = (ImageView) findViewById(R.id.bottom_bar_ind_btn_contact);

        // Each listener captures one fragment instance made here, so repeated clicks on a tab
        // reopen that same instance rather than a new one.
        btnTabs[APP_SCREEN.INFO_150.ordinal()].setOnClickListener(getClickListener(Fragment_150.newInstance(), APP_SCREEN.INFO_150));
        btnTabs[APP_SCREEN.INFO_NEWS.ordinal()].setOnClickListener(getClickListener(Fragment_News.newInstance(), APP_SCREEN.INFO_NEWS));
        btnTabs[APP_SCREEN.MAP.ordinal()].setOnClickListener(getClickListener(Fragment_Map.newInstance(), APP_SCREEN.MAP));
        btnTabs[APP_SCREEN.CONTACT.ordinal()].setOnClickListener(getClickListener(Fragment_Contact.newInstance(), APP_SCREEN.CONTACT));
        btnTabs[APP_SCREEN.HOME.ordinal()].setOnClickListener(getClickListener(Fragment_Home.newInstance(), APP_SCREEN.HOME));

    }


    private View.OnClickListener getClickListener(final Fragment fragmentToOpen, final APP_SCREEN appScreen) {

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the tab of the screen already shown does nothing, because the fragments
                // set AppData.CURRENT_FRAGMENT when they are created.
                if(AppData.CURRENT_FRAGMENT != appScreen) {

                    openFragment(fragmentToOpen, appScreen, false);
                    updateBottomBar(appScreen);
                }
            }
        };

        return clickListener;
    }




    private void updateTopBar(APP_SCREEN appScreen) {

        // Only the news screen shows the refresh button; every other screen, INFO_150 included,
        // hides it.
        switch (appScreen) {

            case INFO_NEWS:
                btnRefresh.setVisibility(View.VISIBLE);
                break;


            default:
                btnRefresh.setVisibility(View.GONE);
                break;
        }

    }



    private void updateBottomBar(APP_SCREEN appScreen){

        // Everything is switched off first so that at most one tab is highlighted afterwards; a
        // screen with no case below leaves every tab off.
        resetTabs();
        resetIndicator();

        switch (appScreen) {


            case INFO_150:

                btnTabs[APP_SCREEN.INFO_150.ordinal()].setImageResource(R.drawable.bm_150_on);
                indBtnTabs[APP_SCREEN.INFO_150.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;


            case MAP:
                btnTabs[APP_SCREEN.MAP.ordinal()].setImageResource(R.drawable.bm_map_on);
                indBtnTabs[APP_SCREEN.MAP.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;

            case HOME:
                btnTabs[APP_SCREEN.HOME.ordinal()].setImageResource(R.drawable.bm_ra);
                indBtnTabs[APP_SCREEN.HOME.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;

            // MARKERS has no tab of its own, so it highlights the home tab.
            case MARKERS:
                btnTabs[APP_SCREEN.HOME.ordinal()].setImageResource(R.drawable.bm_ra);
                indBtnTabs[APP_SCREEN.HOME.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;




            case INFO_NEWS:
                btnTabs[APP_SCREEN.INFO_NEWS.ordinal()].setImageResource(R.drawable.bm_news_on);
                indBtnTabs[APP_SCREEN.INFO_NEWS.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;




            case CONTACT:
                btnTabs[APP_SCREEN.CONTACT.ordinal()].setImageResource(R.drawable.bm_contact_on);
                indBtnTabs[APP_SCREEN.CONTACT.ordinal()].setImageResource(R.drawable.img_bottom_bar_ind_on);
                break;


        }
    }


    private void resetTabs(){

        // The loop is bounded by defaultImageBtnTabs, which has five entries, the same as btnTabs.
        for(int i=0; i < defaultImageBtnTabs.length; i++){

            btnTabs[i].setImageResource(defaultImageBtnTabs[i]);

        }
    }

    private void resetIndicator(){

        for(int i=0; i < indBtnTabs.length;  i++){
            indBtnTabs[i].setImageResource(R.drawable.img_bottom_bar_ind_off);
        }
    }


    public void onBackPressed() {

        // FragmentNavigation supplies the previous screen and fragment; if there is no fragment,
        // or its screen is already showing, control goes to exit() instead of navigating.
        APP_SCREEN appScreen = FragmentNavigation.getParentScreen();
        Fragment fragmentToOpen = FragmentNavigation.getParentFragment();
        if(fragmentToOpen != null) {
            if(appScreen != AppData.CURRENT_FRAGMENT) {
                // Passing true keeps the fragment being left from adding itself back onto the back
                // stack in its onPause.
                openFragment(fragmentToOpen, appScreen, true);
            } else {
                exit();
            }
        } else {
            exit();
        }

    }

    @Override
    public void goBack() {
        // The listener interface's back action shares the hardware back-button logic.
        onBackPressed();
    }


    //
    // EXIT
    //

    // method which is called if user pressed back button

    public void exit(){

        // The first call opens a 1500 ms window, a second call inside it finishes the activity,
        // and a later call restarts the window; for example, presses at 0 ms and 1200 ms exit,
        // while presses at 0 ms and 2000 ms do not, and 2000 ms becomes the new start.
        if(backCount == 1){

            long currentTime = Calendar.getInstance().getTimeInMillis();
            if(currentTime - startTime < 1500){
                backCount = 0;
                // Set so that the current fragment's onPause during finish does not add itself to
                // the back stack.
                FragmentNavigation.backPressed = true;
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

            } else {
                backCount = 1;
                startTime = Calendar.getInstance().getTimeInMillis();
            }

        } else {
            startTime = Calendar.getInstance().getTimeInMillis();
            backCount++;
        }

    }


    //
    // GOOGLE ANALYTICS
    //



    @Override
    protected void onStart() {
        super.onStart();
        // Starts Google Analytics activity tracking, which is paired with activityStop in onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        // Ends the tracking session begun in onStart.
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }

    /**
     * Sends a custom Google Analytics event through EasyTracker's shared tracker.
     */
    public void GASendEvent(String category, String action, String label, long value){

        Tracker easyTracker = EasyTracker.getTracker();

        easyTracker.sendEvent(category, action, label, value);

    }
}

/*
 * Robolectric tests that drive FragmentRootActivity through its bottom tabs, Back, goBack, and the
 * home and contact buttons, plus the standalone Web and ShowMap activities. Each test starts from
 * a freshly set-up activity, taps views, then drains the main looper so fragment transactions
 * finish. Only then does it check the fragment in tab_content, AppData.CURRENT_FRAGMENT,
 * FragmentNavigation's history and the tab images. The five parallel arrays are indexed by
 * APP_SCREEN ordinal.
 */
package com.lanvefen.moscowzoo.Fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.moscowzoo.Activities.ShowMap;
import com.lanvefen.moscowzoo.Activities.Web;
import com.lanvefen.moscowzoo.AppTest;
import com.lanvefen.moscowzoo.CustomViews.CustomBoldTextView;
import com.lanvefen.moscowzoo.CustomViews.CustomTouchImageView;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Unity.QCARFragmentActivity;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.AppData.APP_SCREEN;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainScreensTest extends AppTest {

    /**
     * The order INFO_150, MAP, HOME, INFO_NEWS, CONTACT must match APP_SCREEN's ordinals, because
     * tapTab(screen) picks TABS[screen.ordinal()].
     */
    static final int[] TABS = {R.id.bottom_bar_btn_150, R.id.bottom_bar_btn_map, R.id.bottom_bar_btn_home,
            R.id.bottom_bar_btn_news, R.id.bottom_bar_btn_contact};
    static final int[] INDICATORS = {R.id.bottom_bar_ind_btn_150, R.id.bottom_bar_ind_btn_map, R.id.bottom_bar_ind_btn_home,
            R.id.bottom_bar_ind_btn_news, R.id.bottom_bar_ind_btn_contact};
    static final int[] OFF = {R.drawable.tab_ind_150, R.drawable.tab_ind_map, R.drawable.bm_ra,
            R.drawable.tab_ind_news, R.drawable.tab_ind_contact};
    /**
     * The home tab's image is bm_ra in both states, so only its indicator shows whether it is lit.
     */
    static final int[] ON = {R.drawable.bm_150_on, R.drawable.bm_map_on, R.drawable.bm_ra,
            R.drawable.bm_news_on, R.drawable.bm_contact_on};
    static final Class<?>[] SCREENS = {Fragment_150.class, Fragment_Map.class, Fragment_Home.class,
            Fragment_News.class, Fragment_Contact.class};

    ActivityController<FragmentRootActivity> controller;
    FragmentRootActivity activity;

    @Before
    public void startApp() {
        // setup runs create, start, resume and first layout, so the home screen is already in
        // tab_content when a test begins.
        controller = Robolectric.buildActivity(FragmentRootActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks, then drains the looper, so the fragment change the click posts has finished before
     * any assertion.
     */
    void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void tapTab(APP_SCREEN screen) {
        tap(TABS[screen.ordinal()]);
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    /**
     * The lit index must show its ON image and the on indicator; every other tab must show its OFF
     * image and the off indicator.
     */
    void assertTabLit(int lit) {
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == lit ? ON[i] : OFF[i], imageOf((ImageView) activity.findViewById(TABS[i])));
            assertEquals(i == lit ? R.drawable.img_bottom_bar_ind_on : R.drawable.img_bottom_bar_ind_off,
                    imageOf((ImageView) activity.findViewById(INDICATORS[i])));
        }
    }

    @Test
    public void eachTabShowsItsScreenAndLightsOnlyItsTab() {
        // Home comes last, so it is checked when reached from another tab rather than only as the
        // start screen.
        for (APP_SCREEN screen : new APP_SCREEN[]{APP_SCREEN.INFO_150, APP_SCREEN.MAP, APP_SCREEN.INFO_NEWS,
                APP_SCREEN.CONTACT, APP_SCREEN.HOME}) {
            tapTab(screen);
            assertSame(SCREENS[screen.ordinal()], shown().getClass());
            assertEquals(screen, AppData.CURRENT_FRAGMENT);
            assertTabLit(screen.ordinal());
            // The top-bar refresh button is visible only on news and gone on every other tab.
            assertEquals(screen == APP_SCREEN.INFO_NEWS ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.top_bar_refresh_btn).getVisibility());
        }
    }

    @Test
    public void tappingTheShownTabDoesNothing() {
        tapTab(APP_SCREEN.INFO_NEWS);
        tapTab(APP_SCREEN.CONTACT);
        // History here is HOME (pushed on leaving home), then INFO_NEWS (pushed on leaving news).
        // Back pops INFO_NEWS and shows news, leaving HOME.
        activity.onBackPressed();
        idle();
        Fragment news = shown();

        tapTab(APP_SCREEN.INFO_NEWS);
        // Tapping the shown tab keeps the same fragment instance and pushes nothing, so HOME is
        // still the parent.
        assertSame(news, shown());
        assertEquals(APP_SCREEN.HOME, FragmentNavigation.getParentScreen());
    }

    @Test
    public void turningTheScreenKeepsTheShownScreen() {
        tapTab(APP_SCREEN.MAP);
        // recreate replaces the activity instance, so the field must be fetched again.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(shown() instanceof Fragment_Map);
    }

    @Test
    public void backReturnsThroughTheHistoryThenTwoQuickBacksClose() {
        tapTab(APP_SCREEN.INFO_NEWS);
        tapTab(APP_SCREEN.CONTACT);

        // The history holds HOME, then INFO_NEWS. The first Back shows news with its tab lit; the
        // second shows home and empties the history.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Fragment_News);
        assertTabLit(APP_SCREEN.INFO_NEWS.ordinal());
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Fragment_Home);
        assertTrue(FragmentNavigation.isBackStackEmpty());

        // With the history empty, Back does not close at once; it only starts the close window.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.startTime -= 1600;  // the second Back comes 1.6 s after the first
        // Coming 1.6 s after the first press, this Back is too slow and the activity stays open.
        // The next immediate Back closes, so this press must restart the window.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goBackStepsBackLikeBack() {
        tapTab(APP_SCREEN.MAP);
        // goBack pops MAP and lights home exactly as Back would.
        activity.goBack();
        idle();
        assertTrue(shown() instanceof Fragment_Home);
        assertTabLit(APP_SCREEN.HOME.ordinal());
        // With the history empty, two quick goBack calls close the activity, like two quick Backs.
        activity.goBack();
        activity.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsAndHistoryLoadTheirPagesAndRefreshReloadsNews() {
        tapTab(APP_SCREEN.INFO_150);
        // The history tab's WebView, found by tree search, loaded AppData.URL_150.
        assertEquals(AppData.URL_150, shadowOf(find(shown().getView(), WebView.class)).getLastLoadedUrl());

        tapTab(APP_SCREEN.INFO_NEWS);
        WebView news = find(shown().getView(), WebView.class);
        assertEquals(AppData.URL_NEWS, shadowOf(news).getLastLoadedUrl());
        // Refresh reloads the news view already shown, exactly once, rather than building a new
        // one.
        tap(R.id.top_bar_refresh_btn);
        assertEquals(1, shadowOf(news).getReloadInvocations());
    }

    @Test
    public void mapPansWithOneFinger() {
        tapTab(APP_SCREEN.MAP);
        CustomTouchImageView map = find(shown().getView(), CustomTouchImageView.class);
        assertEquals(R.drawable.img_map, imageOf(map));

        long t = SystemClock.uptimeMillis();
        // Finger down at (10, 10), then moved to (30, 40): the image must shift by 30 - 10 = 20
        // and 40 - 10 = 30.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 40, 0));

        float[] values = new float[9];
        map.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);
        // A drag alone also marks the image modified.
        assertTrue(map.imageModified);
    }

    @Test
    public void homeOpensTheCameraAndTheMarkers() {
        tap(R.id.home_btn_ar);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(QCARFragmentActivity.class.getName(), camera.getComponent().getClassName());
        // The AR button pushes HOME itself before starting the camera.
        assertEquals(APP_SCREEN.HOME, FragmentNavigation.getParentScreen());
        // Empties the history so the markers step starts as a fresh launch would.
        FragmentNavigation.clearBackStack();

        tap(R.id.home_btn_markers);
        assertTrue(shown() instanceof Fragment_Markers);
        assertEquals(APP_SCREEN.MARKERS, AppData.CURRENT_FRAGMENT);
        // The markers screen is current, yet the home tab stays lit.
        assertTabLit(APP_SCREEN.HOME.ordinal());
        assertEquals(R.drawable.img_markers, imageOf(find(shown().getView(), ImageView.class)));

        // Home pushed itself when paused on the way to markers, so Back returns to it.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Fragment_Home);
    }

    @Test
    public void contactOpensLinksDialerAndMapWithoutGoingOnTheHistory() {
        tapTab(APP_SCREEN.CONTACT);
        ShadowActivity shadow = shadowOf(activity);
        int[] links = {R.id.contact_btn_fb, R.id.contact_btn_vk, R.id.contact_btn_insta, R.id.contact_btn_youtube, R.id.contact_btn_web};
        String[] urls = {"https://www.facebook.com/ExamplePage", "http://vk.com/club00000000", "http://instagram.com/example_account",
                "https://www.youtube.com/user/ExampleChannel", "http://www.organization.example"};
        for (int i = 0; i < links.length; i++) {
            tap(links[i]);
            // Pause and resume reproduce leaving for the started activity and coming back, so the
            // contact screen's onPause runs each time.
            controller.pause().resume();
            Intent web = shadow.getNextStartedActivity();
            assertEquals(Web.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("URL_WEB"));
        }
        for (int id : new int[]{R.id.contact_btn_phone, R.id.contact_telephone}) {
            tap(id);
            controller.pause().resume();
            Intent dial = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+7 (000) 0000000", dial.getDataString());
        }
        tap(R.id.contact_address);
        controller.pause().resume();
        assertEquals(ShowMap.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // After all those pauses the history holds only HOME, so none of them pushed CONTACT;
        // popping HOME leaves it empty.
        assertEquals(APP_SCREEN.HOME, FragmentNavigation.getParentScreen());
        FragmentNavigation.getParentFragment();
        assertTrue(FragmentNavigation.isBackStackEmpty());
    }

    @Test
    public void webAndShowMapShowWhatContactAsksFor() {
        // Uses the same extra key the contact links use.
        Intent intent = new Intent(activity, Web.class).putExtra("URL_WEB", AppData.URL_FB);
        Web web = Robolectric.buildActivity(Web.class, intent).setup().get();
        assertEquals(AppData.URL_FB, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        ShowMap map = Robolectric.buildActivity(ShowMap.class).setup().get();
        assertEquals(R.drawable.img_map, imageOf(find(map.getWindow().getDecorView(), CustomTouchImageView.class)));
    }

    @Test
    public void textsCarryTheAppFonts() {
        tapTab(APP_SCREEN.CONTACT);
        // Bold custom text uses the 700 font file, while the address uses the 300 one.
        assertEquals("Fonts/MuseoCyrl_700.otf", fontOf(find(shown().getView(), CustomBoldTextView.class)));
        assertEquals("Fonts/MuseoCyrl_300.otf", fontOf((TextView) activity.findViewById(R.id.contact_address)));
    }

    static String fontOf(TextView text) {
        // Robolectric records the font's asset path as the family name.
        return shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
    }
}

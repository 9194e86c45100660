/*
 * Checks the launcher's first state and its analytics reporting. Home must be in the tab area,
 * with the Home bottom-bar button and indicator lit, the News indicator off and the refresh button
 * gone. Then pausing and stopping the activity must leave exactly one start and one stop in the
 * analytics stub.
 */
package com.lanvefen.moscowzoo;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvefen.moscowzoo.Fragments.FragmentRootActivity;
import com.lanvefen.moscowzoo.Fragments.Fragment_Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startsOnHomeAndTellsAnalytics() {
        ActivityController<FragmentRootActivity> controller = Robolectric.buildActivity(FragmentRootActivity.class).setup();
        FragmentRootActivity activity = controller.get();

        // findFragmentById returns whatever fragment sits in tab_content, so instanceof also fails
        // if the area is empty.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof Fragment_Home);
        assertEquals(R.drawable.bm_ra, imageOf((ImageView) activity.findViewById(R.id.bottom_bar_btn_home)));
        assertEquals(R.drawable.img_bottom_bar_ind_on, imageOf((ImageView) activity.findViewById(R.id.bottom_bar_ind_btn_home)));
        assertEquals(R.drawable.img_bottom_bar_ind_off, imageOf((ImageView) activity.findViewById(R.id.bottom_bar_ind_btn_news)));
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar_refresh_btn).getVisibility());

        // Only pause and stop are driven, so the activity is stopped but not destroyed when the
        // list is read.
        controller.pause().stop();
        String name = FragmentRootActivity.class.getName();
        // The comparison is exact. Any other start or stop entries in the singleton's list, from
        // this or another activity, fail the test.
        assertEquals(Arrays.asList("start " + name, "stop " + name), EasyTracker.getInstance().activityEvents);
    }
}

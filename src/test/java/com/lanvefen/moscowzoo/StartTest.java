package com.lanvefen.moscowzoo;

import static org.junit.Assert.*;

import android.view.View;

import com.lanvefen.moscowzoo.Fragments.FragmentRootActivity;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        ParseReset.reset();
    }

    @Test
    public void startsOnHome() {
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar_refresh_btn).getVisibility());
    }
}

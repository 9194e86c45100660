package com.lanvefen.moscowzoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;
import com.parse.ParseReset;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clears the app's static state, which outlives a Robolectric test, after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStatics() {
        ParseReset.reset();
        FragmentNavigation.clearBackStack();
        FragmentNavigation.backPressed = false;
        AppData.CURRENT_FRAGMENT = null;
        AppData.showLoadingUnity = true;
        UnityPlayer.sentMessages.clear();
        EasyTracker.getInstance().activityEvents.clear();
        EasyTracker.getTracker().sentEvents.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

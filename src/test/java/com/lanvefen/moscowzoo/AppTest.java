/*
 * Base for the app's Robolectric tests. It runs them under RobolectricTestRunner and supplies
 * helpers that drain the main looper, search a view tree by type and read which resource an image
 * was made from.
 */
package com.lanvefen.moscowzoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
        // CURRENT_FRAGMENT goes back to null and showLoadingUnity to true, as a fresh launch sees
        // them.
        AppData.showLoadingUnity = true;
        // Recorded Unity messages and tracker events are emptied, so a later test counts only its
        // own.
        UnityPlayer.sentMessages.clear();
        EasyTracker.getInstance().activityEvents.clear();
        EasyTracker.getTracker().sentEvents.clear();
    }

    /**
     * Runs every task already queued on the main looper, so posted fragment transactions and click
     * work settle before asserting.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type in root's tree, root included, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order; the first match ends the search.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Resource id the drawable was created from, as Robolectric's shadow records it, so tests can
     * compare images by R.drawable id.
     */
    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

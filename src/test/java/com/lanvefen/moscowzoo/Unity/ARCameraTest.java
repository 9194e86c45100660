/*
 * Drives the AR camera screen through Robolectric, from Home's AR button through loading, markers,
 * screenshot sharing and back navigation. Each test asserts which single overlay sits in the Unity
 * fragment's content view. The Unity and analytics stubs record what the activity sends, so tests
 * can compare the last Unity message and the first tracker event. Every test starts from
 * openCamera, and camera is reread from QCARFragmentActivity.currentActivity whenever the activity
 * is rebuilt.
 */
package com.lanvefen.moscowzoo.Unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvefen.moscowzoo.Activities.ShareActivity;
import com.lanvefen.moscowzoo.AppTest;
import com.lanvefen.moscowzoo.Fragments.FragmentRootActivity;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.Arrays;

public class ARCameraTest extends AppTest {

    /**
     * The controller is kept so tests can pause, resume or recreate the same activity, while
     * camera holds the instance the activity itself published.
     */
    ActivityController<QCARFragmentActivity> controller;
    QCARFragmentActivity camera;

    /** Opens the camera as a user does: the AR button on the Home screen. */
    @Before
    public void openCamera() {
        FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class).setup().get();
        root.findViewById(R.id.home_btn_ar).performClick();
        // Robolectric only records the started intent and does not launch it, so that intent is
        // replayed into a new QCARFragmentActivity.
        controller = Robolectric.buildActivity(QCARFragmentActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        idle();
        camera = QCARFragmentActivity.currentActivity;
    }

    /**
     * Requires exactly one child, so each assertSame on the result also proves that the previous
     * overlay was removed rather than stacked.
     */
    View overlay() {
        assertEquals(1, camera.unityFragment.contentView.getChildCount());
        return camera.unityFragment.contentView.getChildAt(0);
    }

    /**
     * Only the most recent entry of the static sentMessages is compared. An empty list throws
     * IndexOutOfBoundsException instead of failing an assertion.
     */
    static void assertSent(String... message) {
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals(Arrays.asList(message), Arrays.asList(last));
    }

    @Test
    public void startsUnityUnderTheLoadingOverlayUntilTheCameraIsLoaded() {
        assertSame(controller.get(), camera);
        // The stub sets initialized only in init, so this proves that the activity called init
        // during setup.
        assertTrue(camera.mUnityPlayer.initialized);
        assertSame(camera.unityFragment.baseGroupView, camera.mUnityPlayer.getParent());
        assertSame(camera.unityFragment.LoadingUnity, overlay());

        // Called directly in place of the engine's callback. The swap to HudAR is checked only
        // after idle().
        camera.cameraIsLoaded();
        idle();
        assertSame(camera.unityFragment.HudAR, overlay());
    }

    @Test
    public void turningTheCameraKeepsItLoading() {
        // recreate builds a new instance, so camera must be reread. A further second of
        // main-looper time then passes with no cameraIsLoaded call, and the loading overlay must
        // still be shown.
        controller.recreate();
        camera = QCARFragmentActivity.currentActivity;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(camera.unityFragment.LoadingUnity, overlay());
    }

    @Test
    public void markersSwitchBetweenTheOverlayAndTheHud() {
        QCARUnityView view = camera.unityFragment;
        // While Marker_1 is current, the refresh button is visible and a click sends exactly the
        // three-part message checked below.
        camera.markerFound("Marker_1");
        idle();
        assertSame(view.ARMarker, overlay());
        View refresh = view.ARMarker.findViewById(R.id.btn_ar_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        assertSent("ImageTarget_M2_Rhino", "sendRestartRhinoEnterAnimationEvent", "");

        // Switching to Marker_2 keeps the same ARMarker view but hides refresh. It also logs the
        // tracker's first event, with label Marker_2 and value 0.
        camera.setCurrentMarkerDetected("Marker_2");
        idle();
        assertSame(view.ARMarker, overlay());
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(Arrays.asList("AR", "Marker", "Marker_2", 0L),
                Arrays.asList(EasyTracker.getTracker().sentEvents.get(0)));

        // Losing Marker_1 while Marker_2 is current leaves the marker overlay up. Only losing
        // Marker_2 returns the screen to the HUD.
        camera.markerLost("Marker_1");
        idle();
        assertSame(view.ARMarker, overlay());
        camera.markerLost("Marker_2");
        idle();
        assertSame(view.HudAR, overlay());
    }

    @Test
    public void screenshotOpensShareAndTheNextViewSkipsLoading() {
        camera.markerFound("Marker_2");
        idle();
        // The camera button asks Unity for a screenshot with a fixed file name and shows
        // LoadingScreenshot until didFinishSavingScreenshot reports the saved path.
        camera.unityFragment.ARMarker.findViewById(R.id.btn_ar_camera).performClick();
        assertSent("ARCamera", "takeScreenshotWithName", "tmp_screenshot.jpg");
        assertSame(camera.unityFragment.LoadingScreenshot, overlay());

        camera.didFinishSavingScreenshot("/sdcard/tmp_screenshot.jpg");
        idle();
        // Share is started for a result, and the saved path travels in the IMG_PATH extra.
        IntentForResult share = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals("/sdcard/tmp_screenshot.jpg", share.intent.getStringExtra("IMG_PATH"));

        // The result arrives between pause and resume, as on returning from ShareActivity. A
        // cancelled share must lead straight to the HUD rather than the loading overlay.
        controller.pause();
        shadowOf(camera).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        idle();
        assertSame(camera.unityFragment.HudAR, overlay());
    }

    @Test
    public void backOpensTheTabsAndAnEmptyHistoryClosesTheCamera() {
        // Back starts the tab activity instead of finishing the camera. The camera finishes only
        // on a later resume, after FragmentNavigation's back stack is empty.
        camera.onBackPressed();
        Intent back = shadowOf(camera).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), back.getComponent().getClassName());

        controller.pause().resume();
        assertFalse(camera.isFinishing());
        FragmentNavigation.clearBackStack();
        controller.pause().resume();
        assertTrue(camera.isFinishing());
    }
}

/*
 * Runs a Unity player inside a support-library activity and shows it through a QCARUnityView
 * fragment that replaces the window content on every resume. Lifecycle, configuration, focus and
 * multi-key events are forwarded to the player and to the QCAR shared helper. The marker,
 * camera-ready and screenshot callbacks may arrive on any thread, so each one moves to the UI
 * thread before touching the fragment. The static currentActivity and AppData.showLoadingUnity are
 * the state shared with other code: the activity raises the flag on create and clears it on back,
 * and the fragment reads it to decide whether to show its loading overlay.
 */
package com.lanvefen.moscowzoo.Unity;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.FragmentNavigation;
import com.qualcomm.QCARUnityPlayer.QCARPlayerSharedActivity;
import com.unity3d.player.UnityPlayer;

public class QCARFragmentActivity extends FragmentActivity {

    private static final String TAG = "QCARFragmentActivity";
    /**
     * Set in onCreate to the newest instance, so code that holds no reference to the activity can
     * still reach it.
     */
    public static QCARFragmentActivity currentActivity;

    protected UnityPlayer mUnityPlayer;
    protected QCARPlayerSharedActivity mQCARShared;

    /**
     * Rebuilt on each onResume; the marker and screenshot callbacks do nothing while it is null.
     */
    public QCARUnityView unityFragment;

    /**
     * Passed to the QCAR helper so it can start the player with the GLES mode from the player's
     * settings, which defaults to 1 when the setting is absent.
     */
    private class UnityInitializer implements QCARPlayerSharedActivity.IUnityInitializer
    {
        public void InitializeUnity()
        {
            mUnityPlayer.init(mUnityPlayer.getSettings().getInt("gles_mode", 1), false);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Raised on every create so the first fragment view shows the loading overlay.
        AppData.showLoadingUnity = true;
        // Built before super.onCreate so the player already exists when the framework's create
        // runs.
        mUnityPlayer = new UnityPlayer(this);

        super.onCreate(savedInstanceState);

        currentActivity = this;

        // The hardware volume keys then adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mQCARShared = new QCARPlayerSharedActivity();

        // Uses the same setting and default as UnityInitializer, so both agree on the GLES mode.
        int gles_mode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mQCARShared.onCreate(this, gles_mode, new UnityInitializer());

    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onDestroy ()
    {
        // The helper is torn down first and the player is quit second, and both happen before the
        // framework's own teardown.
        mQCARShared.onDestroy();
        mUnityPlayer.quit();

        super.onDestroy();
    }

    // Pause Unity
    public void onPause()
    {
        super.onPause();
        // The player pauses after the framework and before the helper; onResume runs in the
        // reverse order, resuming the helper before the player.
        mUnityPlayer.pause();

        mQCARShared.onPause();
    }

    // Resume Unity
    public void onResume()
    {
        super.onResume();

        mQCARShared.onResume();

        mUnityPlayer.resume();

        // A fresh fragment replaces the window content on each resume. Passing true makes its
        // onViewCreated skip the delayed cameraIsLoaded call, and the old fragment's onDestroyView
        // detaches the shared player view so the new one can attach it.
        unityFragment = new QCARUnityView(mUnityPlayer, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, unityFragment).commit();

        // With nothing left on FragmentNavigation's stack, the activity finishes right after
        // attaching the fragment.
        if (FragmentNavigation.isBackStackEmpty()) {
            finish();
        }
    }

    /**
     * Only ACTION_MULTIPLE events go straight to the player, and the player's return value becomes
     * the result; down and up events take the normal dispatch path.
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();

        if (action == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean focus) { super.onWindowFocusChanged(focus); mUnityPlayer.windowFocusChanged(focus); }

    @Override
    public void onBackPressed() {
        // Clearing the flag makes the next AR view start without the loading overlay; the fragment
        // then opens FragmentRootActivity, and this activity is not finished here.
        AppData.showLoadingUnity = false;
        unityFragment.backPressed();
    }

    /**
     * Posted to the UI thread because the fragment's views can only be changed there; the
     * fragment's own delayed handler also calls this.
     */
    public void cameraIsLoaded()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unityFragment.hideLoadingLayout();
            }
        });
    }

    /**
     * Found and lost events both end in receiveMarkerEvent on the UI thread, with true or false as
     * the first argument.
     */
    public void markerFound(final String markerName)
    {
        if (unityFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unityFragment.receiveMarkerEvent(true, markerName);
                }
            });
        }
    }

    public void markerLost(final String markerName)
    {
        if (unityFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unityFragment.receiveMarkerEvent(false, markerName);
                }
            });
        }
    }

    /**
     * Reports the marker to the fragment and logs an analytics event with category AR, action
     * Marker, the marker name as label and a value of 0.
     */
    public void setCurrentMarkerDetected(final String markerName) {
        markerFound(markerName);
        GASendEvent("AR", "Marker", markerName, 0);
    }

    /**
     * Stores the path on the fragment before sharing, because shareImageView reads that path to
     * fill the ShareActivity intent.
     */
    public void didFinishSavingScreenshot(final String screenshotPath) {
        if (unityFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unityFragment.setScreenshotPath(screenshotPath);
                    unityFragment.shareImageView();
                }
            });
        }
    }

    /**
     * Sends the event through the tracker returned by EasyTracker.
     */
    public void GASendEvent(String category, String action, String label, long value) {
        EasyTracker.getTracker().sendEvent(category, action, label, value);
    }
}

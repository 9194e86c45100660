/*
 * Holds the Unity player's view in the layout's root frame and draws an overlay above it in a
 * content layout, switching among a loading screen, a HUD, marker controls and a screenshot
 * spinner. The host QCARFragmentActivity drives it by calling hideLoadingLayout,
 * receiveMarkerEvent, setScreenshotPath and shareImageView from its callbacks. The player field is
 * static, so every instance shares the player passed to the most recent two-argument constructor,
 * and onDestroyView detaches the player view so the next instance can attach it. isTrackingMarker
 * chooses between the AR and HUD overlays, while isInShareView freezes the overlay once a
 * screenshot has been requested.
 */
package com.lanvefen.moscowzoo.Unity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvefen.moscowzoo.Activities.ShareActivity;
import com.lanvefen.moscowzoo.Fragments.FragmentRootActivity;
import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.AppData;
import com.lanvefen.moscowzoo.Utils.AutoImageButton;
import com.unity3d.player.UnityPlayer;

@SuppressLint("ValidFragment")
public class QCARUnityView extends Fragment {

    private static final int REQ_CODE_SHARE = 1;
    private static final String TAG = "QCARUnityView";
    public static final int MENU_RESULT_CODE = 0;
    protected RelativeLayout mLoadingLayout;
    public static final int OTHER_CODE = -1;
    public static final String SELECTED_FRAGMENT = "SelectedFragment";
    /**
     * Static so getUnityView works without an instance; the no-argument constructor leaves it
     * holding the last value set.
     */
    protected static UnityPlayer mUnityPlayer;
    /**
     * When false, onViewCreated schedules the camera-ready callback one second later; the host
     * activity passes true.
     */
    private boolean mIsReseted = false;
    private String currentScreenshotPath = "";

    private boolean isTrackingMarker;
    /**
     * Empty when no marker is tracked; a lost event only counts if it names this marker.
     */
    private String currentMarkerDetected = "";
    /**
     * Set when the camera button is pressed; while true, the HUD and AR switches do nothing, so
     * marker events cannot cover the screenshot spinner.
     */
    private boolean isInShareView;

    public QCARUnityView() {
    }

    public QCARUnityView(UnityPlayer unityPlayerInstance, boolean isReseted) {
        mUnityPlayer = unityPlayerInstance;
        mIsReseted = isReseted;
    }

    View baseView;
    FrameLayout baseGroupView;

    View HudAR;
    View ARMarker;
    View ShareImg;
    View LoadingUnity;
    View LoadingScreenshot;

    RelativeLayout contentView;

    /**
     * Returns null when no player has been given yet; otherwise it requests focus on the player
     * view so the view receives input once attached.
     */
    public static View getUnityView() {
        if (mUnityPlayer == null) {
            return null;
        }
        View playerView = mUnityPlayer.getView();
        playerView.requestFocus();
        return playerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.layout_ar, container, false);
        baseGroupView = (FrameLayout) baseView.findViewById(R.id.root);
        // The root frame is emptied before the player view is added, so the player view is its
        // only child.
        baseGroupView.removeAllViews();
        baseGroupView.addView(getUnityView());
        baseGroupView.setDrawingCacheEnabled(true);

        // Each overlay is inflated once per view without being attached; switching removes all
        // children of the content layout and adds one of these.
        HudAR = inflater.inflate(R.layout.layout_hud_ar, container, false);
        ARMarker = inflater.inflate(R.layout.layout_view_ar, container, false);
        ShareImg = inflater.inflate(R.layout.layout_share_img, container, false);
        LoadingUnity = inflater.inflate(R.layout.loading_unity, container, false);
        LoadingScreenshot = inflater.inflate(R.layout.loading_screenshot, container, false);

        contentView = (RelativeLayout) baseView.findViewById(R.id.content);

        initUI();

        return baseView;
    }

    private void initUI() {
        // The flag is true after the activity's onCreate and false after a back press or a
        // finished share, so only a fresh start shows the loading screen.
        if (AppData.showLoadingUnity) {
            contentView.addView(LoadingUnity);
        } else {
            hideLoadingLayout();
        }
    }

    public void switchToHUDView() {
        if (!isInShareView) {
            contentView.removeAllViews();
            contentView.addView(HudAR);
        }
    }

    public void switchToARView() {
        if (!isInShareView) {
            contentView.removeAllViews();
            contentView.addView(ARMarker);
            initARView();
        }
    }

    /**
     * Listeners are set again on every switch into the AR view; each setOnClickListener call
     * replaces the previous listener.
     */
    private void initARView() {

        final AutoImageButton btnCamera = (AutoImageButton) ARMarker.findViewById(R.id.btn_ar_camera);
        final AutoImageButton btnRefresh = (AutoImageButton) ARMarker.findViewById(R.id.btn_ar_refresh);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is set before the screenshot request so the spinner stays up until the
                // host calls shareImageView once the file is saved.
                isInShareView = true;
                takeUnity3DScreenshot();
                showLoadingScreenshot();
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the Unity object ImageTarget_M2_Rhino to run
                // sendRestartRhinoEnterAnimationEvent; the empty string is the message argument.
                UnityPlayer.UnitySendMessage("ImageTarget_M2_Rhino", "sendRestartRhinoEnterAnimationEvent", "");
            }
        });

        // The refresh button is visible only while Marker_1 is tracked; for example, Marker_2 or
        // an empty name hides it.
        if (!currentMarkerDetected.equals("Marker_1")) {
            btnRefresh.setVisibility(View.INVISIBLE);
        } else {
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingScreenshot() {
        contentView.removeAllViews();
        contentView.addView(LoadingScreenshot);
    }

    public void setScreenshotPath(String screenshotPath) {
        currentScreenshotPath = screenshotPath;
    }

    /**
     * The path comes from setScreenshotPath; the result returns to onActivityResult under
     * REQ_CODE_SHARE, and the fade replaces the default transition.
     */
    public void shareImageView() {
        Intent shareImg = new Intent(getActivity(), ShareActivity.class);
        shareImg.putExtra("IMG_PATH", currentScreenshotPath);
        startActivityForResult(shareImg, REQ_CODE_SHARE);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void takeUnity3DScreenshot () {
        String screenshotName = "tmp_screenshot.jpg";
        // Asks the Unity ARCamera object to save a screenshot under a fixed file name; the saved
        // path later arrives through the host's didFinishSavingScreenshot.
        UnityPlayer.UnitySendMessage("ARCamera", "takeScreenshotWithName", screenshotName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an instance built with false schedules the callback, which asks the host to hide
        // the loading overlay after one second.
        if (!mIsReseted) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The fragment may have been removed or its activity destroyed by now.
                    if (getActivity() != null) {
                        ((QCARFragmentActivity) getActivity()).cameraIsLoaded();
                    }
                }
            }, 1000);

            mIsReseted = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null) {
            FrameLayout baseGroupView = (FrameLayout) getView().findViewById(R.id.root);
            // A view can have only one parent, so the shared player view is detached here before
            // the next fragment's onCreateView adds it to its own frame.
            baseGroupView.removeView(getUnityView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideLoadingLayout() {
        // The overlay is cleared first, so it stays empty if isInShareView blocks the switch.
        contentView.removeAllViews();
        if (isTrackingMarker) {
            switchToARView();
        } else {
            switchToHUDView();
        }
    }

    public void backPressed() {
        // Starts FragmentRootActivity on top of this one with a fade.
        Intent i = new Intent(getActivity(), FragmentRootActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void receiveMarkerEvent(boolean markerDetected, String marker) {
        // A found event always replaces the current marker. For example, if Marker_1 is current, a
        // lost event for Marker_2 is ignored and the AR view stays, while a lost event for
        // Marker_1 clears the name and returns to the HUD.
        if (markerDetected) {
            currentMarkerDetected = marker;
            isTrackingMarker = true;
            switchToARView();
        } else {
            if (currentMarkerDetected.equals(marker)) {
                currentMarkerDetected = "";
                isTrackingMarker = false;
                switchToHUDView();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from sharing, the next view creation schedules the camera-ready callback
        // and skips the loading overlay.
        if (requestCode == REQ_CODE_SHARE) {
            mIsReseted = false;
            AppData.showLoadingUnity = false;
        }
    }
}

// Stand-in for the Vuforia (QCAR) layer under the Unity player, which can't be had here: it tracks
// nothing; its onCreate hands over to the given initializer as the real layer does once it is up.
package com.qualcomm.QCARUnityPlayer;

import android.app.Activity;

public class QCARPlayerSharedActivity {

    public interface IUnityInitializer {
        void InitializeUnity();
    }

    public void onCreate(Activity activity, int glesMode, IUnityInitializer initializer) {
        initializer.InitializeUnity();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

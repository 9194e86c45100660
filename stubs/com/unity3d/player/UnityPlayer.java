// Stand-in for the Unity engine's player, which can't be had here: a plain view that takes the
// calls the app makes. It renders nothing; UnitySendMessage only records what was sent.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Each message sent to Unity, as {gameObject, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<String[]>();

    private final Bundle settings = new Bundle();
    public boolean initialized;

    public UnityPlayer(ContextWrapper context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        sentMessages.add(new String[]{gameObject, method, argument});
    }

    public Bundle getSettings() {
        return settings;
    }

    /**
     * Unlike Unity's player, which starts its engine here, this stub only sets initialized for
     * tests to check.
     */
    public void init(int glesMode, boolean trueColor) {
        initialized = true;
    }

    public View getView() {
        return this;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}

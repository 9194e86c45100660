// Stand-in for Google Analytics v2's EasyTracker, which is not served: it sends nothing and only
// records the activities it is told of.
package com.google.analytics.tracking.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();
    private static final Tracker tracker = new Tracker();

    /** "start " or "stop " followed by the activity's class name, in the order told. */
    public final List<String> activityEvents = new ArrayList<String>();

    public static EasyTracker getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void activityStart(Activity activity) {
        activityEvents.add("start " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        activityEvents.add("stop " + activity.getClass().getName());
    }
}

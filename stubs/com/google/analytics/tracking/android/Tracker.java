// Stand-in for Google Analytics v2's Tracker, which is not served: it sends nothing and only
// records the events it is given.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    /** Each event, as {category, action, label, value}. */
    public final List<Object[]> sentEvents = new ArrayList<Object[]>();

    public void sendEvent(String category, String action, String label, Long value) {
        sentEvents.add(new Object[]{category, action, label, value});
    }
}

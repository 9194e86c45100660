/*
 * Sits in the com.parse package so it can reach Parse's own reset calls between tests.
 */
package com.parse;

/** Parse keeps its state in statics that outlive a Robolectric test; this clears it for the next. */
public class ParseReset {

    /**
     * Parse.destroy() is tried first. The two plugin registries are reset by hand only when it
     * throws NullPointerException.
     */
    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // Its command cache watches the network only with ACCESS_NETWORK_STATE, yet always
            // stops watching: finish what destroy() left undone.
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }
}

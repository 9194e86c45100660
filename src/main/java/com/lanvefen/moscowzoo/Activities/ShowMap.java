/*
 * Standalone activity that shows the pannable map outside the tabs. It inflates Fragment_Map's
 * layout, so both screens always show the same view.
 */
package com.lanvefen.moscowzoo.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.lanvefen.moscowzoo.R;

// Shows the zoo map, in the map tab's layout
public class ShowMap extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_map);
    }
}

/*
 * Adds nothing to ImageButton; it has only the (Context, AttributeSet) constructor, which is the
 * one layout inflation calls.
 */
package com.lanvefen.moscowzoo.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's image button, used in the layouts.
 */
public class AutoImageButton extends ImageButton {

    public AutoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

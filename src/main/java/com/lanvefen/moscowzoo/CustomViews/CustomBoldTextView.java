/*
 * Text view that loads a bold font file from the Fonts asset folder in each of its three
 * constructors; setFontNormal lets a caller switch the view to the regular font later, reloading
 * the asset on every call.
 */
package com.lanvefen.moscowzoo.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomBoldTextView extends TextView {

	public CustomBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFontBold();
	}

	public CustomBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFontBold();
	}

	public CustomBoldTextView(Context context) {
		super(context);
		setFontBold();
	}

	private void setFontBold() {
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Fonts/MuseoCyrl_700.otf");
		setTypeface(font);
	}

	public void setFontNormal() {
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Fonts/MuseoCyrl_300.otf");
		setTypeface(font);
	}
}

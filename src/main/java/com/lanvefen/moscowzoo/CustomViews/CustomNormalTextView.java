/*
 * Text view that applies the regular font file from the Fonts asset folder in all three
 * constructors, so a view built from layout XML and one built in code get the same typeface.
 */
package com.lanvefen.moscowzoo.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomNormalTextView extends TextView {

	public CustomNormalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFontNormal();
	}

	public CustomNormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFontNormal();
	}

	public CustomNormalTextView(Context context) {
		super(context);
		setFontNormal();
	}

	public void setFontNormal() {
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Fonts/MuseoCyrl_300.otf");
		setTypeface(font);
	}
}

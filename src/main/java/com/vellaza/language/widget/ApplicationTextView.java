/*
 * A TextView subclass with only the inflation constructor, which the cart screens also call in
 * code with null attributes.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, inflated from layouts.
 */
public class ApplicationTextView extends TextView {

    public ApplicationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

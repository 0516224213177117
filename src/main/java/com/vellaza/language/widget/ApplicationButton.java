/*
 * A Button subclass with only the (Context, AttributeSet) constructor that layout inflation calls.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, inflated from layouts.
 */
public class ApplicationButton extends Button {

    public ApplicationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * An EditText subclass with only the (Context, AttributeSet) constructor that layout inflation
 * calls.
 */
package com.vellaza.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, inflated from layouts.
 */
public class ApplicationTextInputEditText extends EditText {

    public ApplicationTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds two-state backgrounds: a shape filled with the given colour, and the same shape blended
 * 30% toward black for the pressed state.
 */
package com.vellaza.baselib.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.ColorUtils;

/**
 * Backgrounds drawn in a colour when normal and in a darker shade of it when pressed.
 */
public class DrawableUtils {

    public static StateListDrawable createSelector(int color) {
        return createStates(color, 0);
    }

    public static StateListDrawable createButtonDrawable(int color) {
        // The corner radius of 8 is in pixels, which is the unit GradientDrawable.setCornerRadius
        // takes, while createSelector passes 0 to get square corners.
        return createStates(color, 8);
    }

    private static StateListDrawable createStates(int color, float cornerRadius) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first entry that
        // matches, and the empty state set added next matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                createShape(ColorUtils.blendARGB(color, Color.BLACK, 0.3f), cornerRadius));
        drawable.addState(new int[]{}, createShape(color, cornerRadius));
        return drawable;
    }

    private static GradientDrawable createShape(int color, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }
}

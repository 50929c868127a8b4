/*
 * Builds state-dependent backgrounds and text colors for views, from resource ids or from color
 * ints. StateListDrawable and ColorStateList each pick the first entry whose states match, so
 * every method lists the specific states first and ends with an empty state set that matches
 * anything.
 */
package com.bellevex.phj.android.app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {

    public static StateListDrawable getSelector(Context context, int normalId, int pressedId, int noEnabledId, int selectedId, int focusedId) {
        StateListDrawable bg = new StateListDrawable();

        // An id of -1 yields null for that state; the two-id overload passes -1 for the disabled,
        // selected and focused states.
        Drawable normal = normalId == -1 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId == -1 ? null : context.getResources().getDrawable(pressedId);
        Drawable selected = selectedId == -1 ? null : context.getResources().getDrawable(selectedId);
        Drawable focused = focusedId == -1 ? null : context.getResources().getDrawable(focusedId);
        Drawable noEnabled = noEnabledId == -1 ? null :  context.getResources().getDrawable(noEnabledId);

        //各状态对应的背景
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        // The order sets priority: a view that is both pressed and selected shows the pressed
        // drawable, and a disabled view matches none of the first three entries, since each
        // requires state_enabled.
        bg.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selected);
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        bg.addState(new int[]{-android.R.attr.state_enabled}, noEnabled);
        // The empty state set matches every view, so it must stay last or it would hide every
        // entry after it.
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static StateListDrawable getSelector(Context context, int normalId, int pressedId) {
        return getSelector(context, normalId, pressedId, -1, -1, -1);
    }

    /**
     * The values are used directly as color ints. The pressed color applies only while pressed,
     * enabled and window-focused, and every other state gets normalColor.
     */
    public static ColorStateList getSelector(int normalColor, int pressedColor) {
        int[] colors = new int[]{pressedColor, normalColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_window_focused};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }



    public static ColorStateList getSelector(int normalColor, int pressedColor, int noEnabledColor)
    {


        // Colors line up with states by index: pressed, disabled, then default. A disabled view
        // that is pressed fails the first entry, which requires enabled, and gets noEnabledColor.
        int[] colors = new int[]{pressedColor,noEnabledColor,normalColor};

        int[][] states = new int[3][];
        states[0] = new int[]
                { android.R.attr.state_pressed,
                        android.R.attr.state_enabled,
                        android.R.attr.state_window_focused };
        // Disabled views get noEnabledColor. The pressed entry comes first and wins while pressed.
        states[1] = new int[] { -android.R.attr.state_enabled };
        states[2] = new int[] {};
        return new ColorStateList(states, colors);
    }
}

/*
 * Small view helpers: setting a background drawable and adding strike-through or underline to a
 * TextView's paint without dropping the flags it already has.
 */
package com.bellevex.phj.android.app.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class MyViewHelper {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Strikes the text through, as for a market price.
     */
    public static void setTextVieStrike(TextView textView) {
        // ORs the new flags into the current ones, so flags set earlier stay on and anti-aliasing
        // is added as well.
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setTextViewUnderline(TextView textView) {
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}

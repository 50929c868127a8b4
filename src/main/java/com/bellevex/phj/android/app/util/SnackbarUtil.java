package com.bellevex.phj.android.app.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {

    /**
     * Holds only the most recently shown snackbar, and the close action dismisses whatever is
     * stored here.
     */
    private static Snackbar mSnackbar;

    /**
     * 默认短时间显示
     */
    public static void show(View rootView, String message) {
        // 0 selects Snackbar.LENGTH_SHORT.
        show(rootView, message, 0);
    }

    /**
     * state为0时短时间显示,否则长时间显示
     */
    public static void show(View view, String message, int state) {
        // Any nonzero state gives LENGTH_LONG.
        mSnackbar = state == 0 ? Snackbar.make(view, message, Snackbar.LENGTH_SHORT) : Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        mSnackbar.show();
        mSnackbar.setAction("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
            }
        });
    }

    //添加显示和消失的事件
    public static void show(View view, String message, Snackbar.Callback callback) {
        mSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        mSnackbar.show();
        mSnackbar.setAction("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
            }
        });
        // The callback is attached after show(), so it also receives the dismiss event.
        mSnackbar.setCallback(callback);
    }


}

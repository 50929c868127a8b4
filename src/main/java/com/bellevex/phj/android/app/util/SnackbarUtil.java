package com.bellevex.phj.android.app.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {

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
        // Kept in a local, not a static field, so a closed screen's view is not held on to; the
        // close action dismisses its own snackbar.
        final Snackbar snackbar = state == 0 ? Snackbar.make(view, message, Snackbar.LENGTH_SHORT) : Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
        snackbar.setAction("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
    }

    //添加显示和消失的事件
    public static void show(View view, String message, Snackbar.Callback callback) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        snackbar.setAction("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        // The callback is attached after show(), so it also receives the dismiss event.
        snackbar.setCallback(callback);
    }


}

/*
 * Creates, sizes and shows a Dialog around a caller-supplied view and returns it already visible,
 * so the caller can dismiss it later; the six-argument form passes the transparentDialog style to
 * the seven-argument one.
 */
package com.bellevex.phj.android.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.util.ScreenUtil;

public class AlertDialogUtil {

    /**
     * 两个参数的展示
     */
    public static Dialog showAlertDialog(Context context, View rootView) {
        // The window ends up as the screen width minus 100 px wide, with wrap-content height.
        Dialog dialog = new Dialog(context, R.style.transparentDialog);

        //设置展示的view
        dialog.setContentView(rootView);

        /**
         * 对话框是否可以取消
         */
        dialog.setCancelable(true);
        /**
         * 注意下面的写法
         * 先用getWindow,在用setLayOut这里记得减去marginRight(屏幕左右各减去50)
         */
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * 六个参数
     */
    public static Dialog showAlertDialog(Context context, View rootView, int width, int height, int gravity, int animation) {
        return showAlertDialog(context, R.style.transparentDialog, rootView, width, height, gravity, animation);
    }

    /**
     * 七个参数
     */
    public static Dialog showAlertDialog(Context context, int style, View rootView, int width, int height, int gravity, int animation) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(rootView);

        dialog.setCancelable(true);
        // Size, gravity and animation are applied before show(); width and height are pixel values
        // passed through unchanged.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(animation);
        dialog.show();

        return dialog;
    }
}

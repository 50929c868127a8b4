// Stand-in for the material-design library's Switch: a platform Switch that reports taps to an OnCheckListener.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    public boolean performClick() {
        // The tap toggles the state first, so the listener gets the new one.
        boolean handled = super.performClick();
        if (onCheckListener != null) {
            onCheckListener.onCheck(this, isChecked());
        }
        return handled;
    }

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }
}

/*
 * Go variant that marks every launch with a boolean "EnableBack" extra set to true, added in to()
 * just before the parent builds the start call.
 */
package com.bellevex.phj.android.app.application.go;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class GoByBack extends Go {
    public GoByBack(Activity activity, Class<?> toClass) {
        super(activity, toClass);
    }

    public GoByBack(Fragment fragment, Class<?> toClass) {
        super(fragment, toClass);
    }

    public GoByBack(Context context, Class<?> toClass) {
        super(context, toClass);
    }

    @Override
    public void to() {
        intent.putExtra("EnableBack", true);
        super.to();
    }
}

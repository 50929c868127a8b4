/*
 * Builds and fires an Intent that opens the given class from an Activity, a support Fragment or a
 * plain Context, with chained calls that add extras, flags, a request code or closing of the
 * caller. The constructor records the source kind in type (1 activity, 2 fragment, 3 context), and
 * setRequestCode switches goType from 1 (plain start) to 2 (start for result); to() reads both to
 * pick the call. Example: new Go(activity, X.class).setRequestCode(5).finish().to() calls
 * startActivityForResult(intent, 5) and then activity.finish().
 */
package com.bellevex.phj.android.app.application.go;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class Go {
    private int type = 0;
    private int goType = 1;
    private int requestCode;
    private boolean isFinish = false;

    private Activity activity;
    protected Intent intent;
    private Fragment fragment;
    private Context context;

    public Go(Activity activity, Class<?> toClass) {
        this.type = 1;
        this.activity = activity;
        this.intent = new Intent();
        intent.setClass(activity, toClass);
    }

    public Go(Context context, Class<?> toClass) {
        this.type = 3;
        this.context = context;
        this.intent = new Intent();
        intent.setClass(context, toClass);
    }

    public Go(Fragment fragment, Class<?> toClass) {
        this.type = 2;
        this.fragment = fragment;
        this.intent = new Intent();
        intent.setClass(fragment.getContext(), toClass);
    }

    public Go finish() {
        isFinish = true;
        return this;
    }

    /**
     * putExtras merges into any extras already set, so repeated calls accumulate.
     */
    public Go setBundle(Bundle bundle) {
        intent.putExtras(bundle);
        return this;
    }

    public Go addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /**
     * Switches to() into result mode; the code is passed unchanged to startActivityForResult.
     */
    public Go setRequestCode(int requestCode) {
        this.goType = 2;
        this.requestCode = requestCode;
        return this;
    }

    public void to() {
        switch (goType) {
            case 1:
                if (this.type == 1) {
                    activity.startActivity(intent);
                } else if (this.type == 2) {
                    fragment.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
                break;
            case 2:
                if (this.type == 1) {
                    activity.startActivityForResult(intent, requestCode);
                } else if (this.type == 2) {
                    fragment.startActivityForResult(intent, requestCode);
                }
                break;
        }
        // Closing runs only after the start call; a fragment source is removed by a committed
        // transaction on its host's support fragment manager, leaving the activity open.
        if (isFinish) {
            if (this.type == 1) {
                activity.finish();
            } else if (this.type == 2) {
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }
}

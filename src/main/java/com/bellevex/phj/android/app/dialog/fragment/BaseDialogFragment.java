/*
 * Base for support-library dialog fragments that fixes a setup order and a message route for
 * subclasses. onActivityCreated reads the arguments and calls init, which runs initView,
 * initValue, initListener and go in that order; onStop cancels requests in the application's
 * request queue tagged with getRequestTag(). Messages go through a Handler that initHandler must
 * create before any sendMessage or delayed call, and each one is forwarded to the subclass's
 * handleMessage. The dialog window gets a transparent background and a fixed animation style.
 */
package com.bellevex.phj.android.app.dialog.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.application.BaseApplication;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Bundle arguments;
    protected View view;
    protected Handler handler;
    protected AppCompatActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An overload, not the framework's onCreateView callback: it only stores the root view that $
     * searches, so it must be called before $ is used.
     */
    public View onCreateView(View view) {
        this.view = view;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApplication.getInstance().getRequestQueue().cancelAll(getRequestTag());
    }

    public void init() {
        initView();
        initValue();
        initListener();
        go();
    }

    protected abstract void initView();

    protected abstract void initValue();

    protected abstract void initListener();

    protected abstract void go();

    /**
     * The result type comes from the caller's assignment, so a wrong target type fails with
     * ClassCastException at that assignment.
     */
    protected <T extends View> T $(@IdRes int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogDefaultAnimation;
        return dialog;
    }

    /**
     * Keeps the activity for subclasses and shows through a new transaction with no tag; any
     * exception thrown while doing so is caught and ignored, so the dialog may simply not appear.
     */
    public void show(AppCompatActivity activity) {
        try {
            this.activity = activity;
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            show(ft, null);
        } catch (Exception e) {
        }
    }

    protected void sendMessage(int what) {
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    protected void sendMessage(int what, Object object) {
        Message msg = handler.obtainMessage(what, object);
        handler.sendMessage(msg);
    }

    protected void sendMessage(int what, Bundle bundle) {
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessage(msg);
    }


    protected void delayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void delayed(int what, long delayMillis, Object object) {
        Message msg = handler.obtainMessage(what, object);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    protected void delayed(int what, long delayMillis, Bundle bundle) {
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Creates the handler only once; the no-argument Handler binds to the Looper of the calling
     * thread.
     */
    public void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BaseDialogFragment.this.handleMessage(msg);
                }
            };
        }
    }


    public abstract void handleMessage(Message msg);

    /**
     * Uses the subclass's full class name, so all instances of one subclass share the same tag.
     */
    public String getRequestTag() {
        return this.getClass().getName();
    }
}

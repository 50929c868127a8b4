/*
 * Base for support fragments that fixes a setup order, a message route and a loading-dialog helper
 * for subclasses. onActivityCreated reads the arguments and calls init, which runs initView,
 * initValue and initListener, each wrapped by its own optional before/after interceptor, with the
 * InitInterceptor hooks around all three and go called last, after every hook. onStop cancels
 * requests in the application's request queue tagged with getRequestTag(). Messages pass through a
 * Handler that initHandler must create before any send or delay call, and each is forwarded to
 * handleMessage.
 */
package com.bellevex.phj.android.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.application.interceptor.InitInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitListenerInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitValueInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitViewInterceptor;
import com.bellevex.phj.android.app.util.LoadDialogManage;

public abstract class BaseFragment extends Fragment {
    protected Bundle arguments;
    protected View view;
    protected Handler handler;
    /**
     * Each interceptor is optional and a null one is skipped; they are read when init runs, so
     * they must be set before onActivityCreated to take part.
     */
    private InitInterceptor initInterceptor;
    private InitViewInterceptor initViewInterceptor;
    private InitValueInterceptor initValueInterceptor;
    private InitListenerInterceptor initListenerInterceptor;
    protected LoadDialogManage loadDialogManager;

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

    /**
     * Example with only an InitViewInterceptor set: beforeInitView, initView, afterInitView,
     * initValue, initListener, go.
     */
    public void init() {
        if (initInterceptor != null) {
            initInterceptor.beforeInit();
        }
        if (initViewInterceptor != null) {
            initViewInterceptor.beforeInitView();
        }
        initView();
        if (initViewInterceptor != null) {
            initViewInterceptor.afterInitView();
        }
        if (initValueInterceptor != null) {
            initValueInterceptor.beforeInitValue();
        }
        initValue();
        if (initValueInterceptor != null) {
            initValueInterceptor.afterInitValue();
        }
        if (initListenerInterceptor != null) {
            initListenerInterceptor.beforeInitListener();
        }
        initListener();
        if (initListenerInterceptor != null) {
            initListenerInterceptor.afterInitListener();
        }
        if (initInterceptor != null) {
            initInterceptor.afterInit();
        }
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

    /**
     * The loading helper is created lazily on first use from the current context and reused by
     * later calls.
     */
    public void showLoading() {
        if (loadDialogManager == null) {
            loadDialogManager = LoadDialogManage.getNewInstance(getContext());
        }
        loadDialogManager.showLoading();
    }

    /**
     * Does nothing if showLoading was never called on this fragment.
     */
    public void closeLoading() {
        if (loadDialogManager != null) {
            loadDialogManager.closeLoading();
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


    /**
     * Sends an empty message carrying only the what code after the given delay.
     */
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
     * Creates the handler only once; the no-argument Handler binds to the calling thread's Looper,
     * and every message it receives goes to handleMessage.
     */
    public void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BaseFragment.this.handleMessage(msg);
                }
            };
        }
    }


    public abstract void handleMessage(Message msg);

    /**
     * Uses the subclass's full class name, so every instance of one subclass shares this tag.
     */
    public String getRequestTag() {
        return this.getClass().getName();
    }

    public void setInitInterceptor(InitInterceptor initInterceptor) {
        this.initInterceptor = initInterceptor;
    }

    public void setInitViewInterceptor(InitViewInterceptor initViewInterceptor) {
        this.initViewInterceptor = initViewInterceptor;
    }

    public void setInitValueInterceptor(InitValueInterceptor initValueInterceptor) {
        this.initValueInterceptor = initValueInterceptor;
    }

    public void setInitListenerInterceptor(InitListenerInterceptor initListenerInterceptor) {
        this.initListenerInterceptor = initListenerInterceptor;
    }
}

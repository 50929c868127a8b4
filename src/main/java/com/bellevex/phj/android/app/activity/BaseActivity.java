/*
 * Base for the app's activities: it registers each instance with ActivityManager between onCreate
 * and onDestroy, cancels its tagged network requests on stop, and turns setContentView into a
 * fixed setup sequence. After the layout is inflated, init runs initView, initValue and
 * initListener, each wrapped by the before and after hooks of registered interceptors, inside an
 * outer pair of init hooks, and finally go. Subclasses supply those four steps plus handleMessage,
 * which receives what the sendMessage and delayed helpers post through the handler made by
 * initHandler.
 */
package com.bellevex.phj.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.application.interceptor.InitInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitListenerInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitValueInterceptor;
import com.bellevex.phj.android.app.application.interceptor.InitViewInterceptor;
import com.bellevex.phj.android.app.util.ActivityManager;
import com.bellevex.phj.android.app.util.LoadDialogManage;

import java.util.ArrayList;
import java.util.List;

/**
 *<p/> 描述：   Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    //获取Activity携带的Bundle
    protected Bundle bundle;
    //Activity的LoadDialog管理器
    protected LoadDialogManage loadDialogManager;
    //拦截器
    private List<InitInterceptor> initInterceptors;
    /**
     * Each interceptor list stays null until its setter first runs; init skips a null list, so
     * that phase runs no hooks.
     */
    private List<InitViewInterceptor> initViewInterceptors;
    private List<InitValueInterceptor> initValueInterceptors;
    private List<InitListenerInterceptor> initListenerInterceptors;

    /**
     * 自定义Handler处理内部事件
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting Intent carries no extras, so subclasses must check bundle before
        // reading it.
        bundle = getIntent().getExtras();
        //Activity入栈
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        // Requests queued with this activity's tag are cancelled; the tag is the class name, so
        // requests of every instance of this class share it.
        super.onStop();
        //在缓存队列里删除请求
        BaseApplication.getInstance().getRequestQueue().cancelAll(getRequestTag());
    }

    @Override
    protected void onDestroy() {
        // Removed from the activity stack before the platform teardown, the reverse of onCreate,
        // where the push follows super.
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Setup runs only after inflation so initView can find the layout's views; interceptors
        // must therefore be registered before this call, and each call runs the whole sequence
        // again.
        init();
    }

    /**
     * init()方法中，基本步骤是在Activity中所有待重写方法的过程
     * 各方法的重写仅需重写此方法中对应的方法即可
     * 若想在某一方法之前或之后执行某些操作
     * 使用对应的拦截器重写beforeXXX()方法或afterXXX()方法即可
     * 如重写initValue()前加拦截器的方法为 InitValueInterceptor.beforeInitValue();
     */
    public void init() {
        if (initInterceptors != null) {
            for (InitInterceptor initInterceptor : initInterceptors) {
                initInterceptor.beforeInit();
            }
        }

        if (initViewInterceptors != null) {
            for (InitViewInterceptor initViewInterceptor : initViewInterceptors) {
                initViewInterceptor.beforeInitView();
            }
        }
        // Order: beforeInit, beforeInitView, initView, afterInitView, the same pairs around
        // initValue and initListener, then afterInit and go.
        initView();
        // After hooks walk the list in the same order as before hooks, not reversed: with A
        // registered then B the list is [B, A], giving B.beforeInitView, A.beforeInitView,
        // initView, B.afterInitView, A.afterInitView.
        if (initViewInterceptors != null) {
            for (InitViewInterceptor initViewInterceptor : initViewInterceptors) {
                initViewInterceptor.afterInitView();
            }
        }

        if (initValueInterceptors != null) {
            for (InitValueInterceptor initValueInterceptor : initValueInterceptors) {
                initValueInterceptor.beforeInitValue();
            }
        }
        initValue();
        if (initValueInterceptors != null) {
            for (InitValueInterceptor initValueInterceptor : initValueInterceptors) {
                initValueInterceptor.afterInitValue();
            }
        }

        if (initListenerInterceptors != null) {
            for (InitListenerInterceptor initListenerInterceptor : initListenerInterceptors) {
                initListenerInterceptor.beforeInitListener();
            }
        }
        initListener();
        if (initListenerInterceptors != null) {
            for (InitListenerInterceptor initListenerInterceptor : initListenerInterceptors) {
                initListenerInterceptor.afterInitListener();
            }
        }

        if (initInterceptors != null) {
            for (InitInterceptor initInterceptor : initInterceptors) {
                initInterceptor.afterInit();
            }
        }
        // go comes last, after every interceptor, so it sees views, values and listeners already
        // in place.
        go();
    }

    /**
     * 初始化进入Activity后执行的操作
     */
    protected abstract void go();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化内部数据
     */
    protected abstract void initValue();

    /**
     * 初始化view的监听器,为各控件设置监听器
     */
    protected abstract void initListener();

    /**
     * 通用的findViewById()
     *
     * @param id 控件ID
     * @return 目标view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // The cast is unchecked: it yields null when no view has this id, and a ClassCastException
        // at the caller's assignment when the view is of another type.
        return (T) findViewById(id);
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        if (null == loadDialogManager) {
            // Created on first use and reused by later calls.
            loadDialogManager = LoadDialogManage.getNewInstance(this);
        }
        loadDialogManager.showLoading();
    }

    /**
     * 关闭加载对话框
     */
    public void closeLoading() {
        // Closing before any showLoading does nothing.
        if (null != loadDialogManager) {
            loadDialogManager.closeLoading();
        }
    }

    /**
     * 消息处理
     *
     * @param message Handler传递的消息
     */
    public abstract void handleMessage(Message message);

    /**
     * 给Activity设置返回值
     *
     * @param intent 返回值intent
     */
    protected void result(Intent intent) {
        // Always reports RESULT_OK, then closes this activity.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 调用简单的Handler消息发送
     *
     * @param what 消息代号
     */
    protected void sendMessage(int what) {
        // handler is null until initHandler has run, so every sendMessage and delayed call needs
        // initHandler first.
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    /**
     * 调用携带object数据的Handler消息发送
     *
     * @param what 消息代号
     * @param obj  消息数据
     */
    protected void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * 调用携带bundle数据的Handler消息发送
     *
     * @param what   消息代号
     * @param bundle 消息数据
     */
    protected void sendMessage(int what, Bundle bundle) {
        // The bundle travels in Message.obj, not in the message's data, so handleMessage must read
        // obj and cast it.
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessage(msg);
    }

    /**
     * 调用延时Handler消息发送
     *
     * @param what        消息代号
     * @param delayMillis 延迟毫秒数
     */
    protected void delayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 调用延时携带object数据的Handler消息发送
     *
     * @param what        消息代号
     * @param delayMillis 延迟毫秒数
     * @param obj         消息数据
     */
    protected void delayed(int what, long delayMillis, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 调用延时携带bundle数据的Handler消息发送
     *
     * @param what        消息代号
     * @param delayMillis 延迟毫秒数
     * @param bundle      消息数据
     */
    protected void delayed(int what, long delayMillis, Bundle bundle) {
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 初始化自定义Handler对象
     * 实现自定义Handler类的handleMessage()
     */
    public void initHandler() {
        // Repeated calls keep the first handler.
        if (handler != null) return;
        // The no-argument Handler binds to the calling thread's Looper, so call this on the main
        // thread for messages to arrive there; each message is forwarded to the activity's
        // handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handleMessage(msg);
            }
        };
    }

    /**
     * 设置初始化的拦截器
     * 拦截器会在最先加入的拦截器前执行
     */
    public void setInitInterceptor(InitInterceptor initInterceptor) {
        if (initInterceptors == null) {
            initInterceptors = new ArrayList<>();
        }
        // Inserting at index 0 makes the newest interceptor run first, for both its before and its
        // after hook.
        initInterceptors.add(0, initInterceptor);
    }

    /**
     * 设置初始化InitView的拦截器
     * 拦截器会在最先加入的拦截器前执行
     */
    public void setInitViewInterceptor(InitViewInterceptor initViewInterceptor) {
        if (initViewInterceptors == null) {
            initViewInterceptors = new ArrayList<>();
        }
        initViewInterceptors.add(0, initViewInterceptor);
    }

    /**
     * 设置初始化InitValue的拦截器
     * 拦截器会在最先加入的拦截器前执行
     */
    public void setInitValueInterceptor(InitValueInterceptor initValueInterceptor) {
        if (initValueInterceptors == null) {
            initValueInterceptors = new ArrayList<>();
        }
        initValueInterceptors.add(0, initValueInterceptor);
    }

    /**
     * 设置初始化InitListener的拦截器
     * 拦截器会在最先加入的拦截器前执行
     */
    public void setInitListenerInterceptor(InitListenerInterceptor initListenerInterceptor) {
        if (initListenerInterceptors == null) {
            initListenerInterceptors = new ArrayList<>();
        }
        initListenerInterceptors.add(0, initListenerInterceptor);
    }

    /**
     * 获取请求的tag
     *
     * @return 请求的tag
     */
    public String getRequestTag() {
        // This is the tag cancelled in onStop and the tag the presenter-backed subclasses hand to
        // their presenter.
        return getClass().getName();
    }
}

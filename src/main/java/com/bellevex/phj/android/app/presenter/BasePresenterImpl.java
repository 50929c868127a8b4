/*
 * Base for presenters linking a view and a model: it keeps the tag and arguments handed in by the
 * fragment, passes the tag to the model in setModel, shows and hides a lazily created loading
 * dialog, and routes messages through a Handler to the subclass's handleMessage. initHandler must
 * run before any sendMessage or delayed call, since those use handler directly.
 */
package com.bellevex.phj.android.app.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bellevex.phj.android.app.model.IBaseModel;
import com.bellevex.phj.android.app.util.LoadDialogManage;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * Presenter基类
 */
public abstract class BasePresenterImpl<View extends IBaseView, Model extends IBaseModel> implements IBasePresenter {
    protected Model $m;
    protected View $v;
    protected Context context;
    protected Handler handler;
    private  String tag;
    protected Bundle bundle;
    protected LoadDialogManage loadDialogManager;

    public BasePresenterImpl(View baseView, Context context) {
        super();
        this.context = context;
        this.$v = baseView;
    }
    public void showLoading() {
        // Created once and reused, so repeated calls share one dialog manager.
        if(loadDialogManager == null) {
            loadDialogManager = LoadDialogManage.getNewInstance(context);
        }
        loadDialogManager.showLoading();
    }

    public void closeLoading() {
        // Closing before any showLoading is a no-op.
        if(loadDialogManager == null)
            return;
        loadDialogManager.closeLoading();
    }

    @Override
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    protected void setModel(Model baseModel) {
        this.$m = baseModel;
        // The tag is copied at this moment, so setTag must come first; the fragment calls setTag
        // right before go, so setting the model inside go passes the tag on.
        this.$m.setTag(tag);
    }

    protected void sendMessage(int what, Object obj){
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    protected void sendMessage(int what){
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    protected void sendMessage(int what, Bundle bundle){
        // The Bundle travels as msg.obj, not via setData.
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessage(msg);
    }

    protected void delayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void delayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    protected void delayed(int what, long delayMillis, Object obj){
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    protected void delayed(int what, long delayMillis, Bundle bundle){
        Message msg = handler.obtainMessage(what, bundle);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void initHandler(){
        if(this.handler == null)
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BasePresenterImpl.this.handleMessage(msg);
                }
            };
    }

    @Override
    public abstract void go();
    public abstract void handleMessage(Message msg);

}

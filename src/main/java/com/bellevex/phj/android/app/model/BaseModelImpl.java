/*
 * Base for models: holds the application context and a request tag, builds Action results with
 * empty-message and null-data defaults, and sends GET and POST requests through the request
 * builders, forwarding each Result unchanged to the caller's callback. The tag is read when a
 * request is built, so setTag must come first.
 */
package com.bellevex.phj.android.app.model;

import android.content.Context;

import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByGet;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;

import java.util.Map;

/**
 * Model基类
 */
public abstract class BaseModelImpl implements IBaseModel {
    private String tag;
    protected Context applicationContext;

    public BaseModelImpl() {
        super();
        // BaseApplication's instance must exist before any model is constructed.
        this.applicationContext = BaseApplication.getInstance().getApplicationContext();
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    protected Action getAction(int status){
        return getAction(status, "");
    }

    protected Action getAction(int status, String message){
        return getAction(status, message, null);
    }

    protected Action getAction(int status, Object data){
        return getAction(status, "", data);
    }

    /**
     * Every getAction overload ends here; e.g. getAction(SUCCESS, data) yields status 1, message
     * "" and that data.
     */
    protected Action getAction(int status, String message, Object data){
        return Action.build(status, message, data);
    }

    protected void doGet(String url, final RequestCallBack requestCallBack){
        // The tag held at this moment is attached to the request; the wrapping callback passes the
        // result through unchanged, so requestCallBack must be non-null.
        new RequestByGet.Builder(url)
                .setTag(this.tag)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(final Result result) {
                        requestCallBack.onResult(result);
                    }
                })
                .build()
                .go();
    }

    protected void doGet(String url, Map<String, Object> params, final RequestCallBack requestCallBack){
        new RequestByGet.Builder(url)
                .addParams(params)
                .setTag(this.tag)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(final Result result) {
                        requestCallBack.onResult(result);
                    }
                })
                .build()
                .go();
    }

    protected void doPost(String url, Map<String, Object> params, final RequestCallBack requestCallBack){
        // Same flow as doGet with params, sent as a POST request.
        new RequestByPost.Builder(url)
                .addParams(params)
                .setTag(this.tag)
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(final Result result) {
                        requestCallBack.onResult(result);
                    }
                })
                .build()
                .go();
    }

}

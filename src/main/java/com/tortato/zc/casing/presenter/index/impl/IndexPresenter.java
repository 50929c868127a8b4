/*
 * Presenter for the index screen that uses an AppModel and moves the view to the main screen when
 * message code 1 arrives. Its handler is set up in the constructor, before the model is attached.
 */
package com.tortato.zc.casing.presenter.index.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.index.IIndexPresenter;
import com.tortato.zc.casing.view.index.iv.IIndexView;

public class IndexPresenter extends BasePresenterImpl<IIndexView,IAppModel> implements IIndexPresenter {

    public IndexPresenter(IIndexView baseView, Context context) {
        super(baseView, context);
        initHandler();
        setModel(new AppModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 is acted on; any other message code is silently ignored.
        switch(msg.what){
            case 1:
                $v.showMain();
                break;
        }
    }

}

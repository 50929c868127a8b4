/*
 * Keeps search history per type through HistorySearchRecordModel, running every model call on a
 * new background thread. Loading and clearing report back by posting message codes 1 and 2 through
 * sendMessage, and handleMessage turns those codes into view calls. Adding a record reports
 * nothing back.
 */
package com.tortato.zc.casing.presenter.common.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IHistorySearchRecordModel;
import com.tortato.zc.casing.model.app.impl.HistorySearchRecordModel;
import com.tortato.zc.casing.presenter.common.IHistorySearchRecordPresenter;
import com.tortato.zc.casing.view.common.iv.IHistorySearchRecordView;

import java.util.List;

public class HistorySearchRecordPresenter extends BasePresenterImpl<IHistorySearchRecordView, IHistorySearchRecordModel> implements
        IHistorySearchRecordPresenter
{
    public HistorySearchRecordPresenter(IHistorySearchRecordView baseView, Context context)
    {
        super(baseView, context);
        // Only this presenter in the document calls initHandler, and it is also the only one that
        // posts messages with sendMessage.
        initHandler();

        setModel(new HistorySearchRecordModel());
    }

    @Override
    public void go()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Code 1 carries the loaded List of strings in msg.obj. Code 2 carries no data and tells
        // the view to empty its list. Any other code is ignored.
        switch (msg.what)
        {
            case 1:
                $v.loadHistorySearchRecords((List<String>) msg.obj);
                break;
            case 2:
                $v.emptyIngHistorySearchRecords();
                break;
        }
    }

    @Override
    public void addHistorySearchRecord(final int type, final String search_text)
    {
        // The insert runs off the calling thread and sends no message, so the view is not
        // refreshed after adding.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                $m.insertRecord(type, search_text);
            }
        }).start();
    }

    @Override
    public void getHistorySearchRecords(final int type)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<String> records = $m.getRecords(type);

                // When the model returns null, no message is posted and the view keeps whatever
                // list it already shows.
                if (records != null)
                {
                    sendMessage(1, records);
                }
            }
        }).start();
    }

    @Override
    public void clearHistorySearchRecords(final int type)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                $m.deleteRecord(type);
                // The message is posted only after deleteRecord returns, so the view clears only
                // once the delete has run.
                sendMessage(2);
            }
        }).start();
    }
}

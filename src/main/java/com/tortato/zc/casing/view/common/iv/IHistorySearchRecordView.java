/*
 * View contract the history presenter calls to show a loaded list of records or the cleared state.
 */
package com.tortato.zc.casing.view.common.iv;

import com.bellevex.phj.android.app.view.IBaseView;

import java.util.List;

/**
 * IHistorySearchRecordView
 * 历史搜索记录View
 */
public interface IHistorySearchRecordView extends IBaseView {
    void loadHistorySearchRecords(List<String> list);

    void emptyIngHistorySearchRecords();
}

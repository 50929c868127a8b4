package com.tortato.zc.casing.presenter.common;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 历史搜索记录Presenter接口
 *
 */
public interface IHistorySearchRecordPresenter extends IBasePresenter
{
    /**
     * 获取历史搜索记录
     *
     * @param type 类型
     */
    void getHistorySearchRecords(int type);

    /**
     * 添加一条查询记录
     *
     * @param type 类型
     * @param search_text 搜索内容
     */
    void addHistorySearchRecord(int type, String search_text);

    /**
     * 清空历史搜索记录
     *
     * @param type 类型
     */
    void clearHistorySearchRecords(int type);
}

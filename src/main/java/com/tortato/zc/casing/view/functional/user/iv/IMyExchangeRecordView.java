/*
 * Single callback through which a screen receives its exchange records, carried by an Action.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 我的兑换记录——接口
 */
public interface IMyExchangeRecordView extends IBaseView {
    void loadMyExchangeRecord(Action action);
}

/*
 * Single callback through which a screen receives its gas-filling records, carried by an Action.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 加气记录——接口
 */
public interface IMyGasRecordView extends IBaseView {
    void loadMyGasRecord(Action action);
}

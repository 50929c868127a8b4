/*
 * Callback that delivers a card's recharge records to the view as one Action.
 */
package com.tortato.zc.casing.view.functional.card.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IRechargeRecordView extends IBaseView {

    void getRechargeRecord(Action action);
}

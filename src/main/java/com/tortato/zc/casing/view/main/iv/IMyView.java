/*
 * View contract that receives balance and integral as two separate Action responses.
 */
package com.tortato.zc.casing.view.main.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IMyView extends IBaseView {

    void showBalance(Action response);

    void showIntegral(Action response);
}

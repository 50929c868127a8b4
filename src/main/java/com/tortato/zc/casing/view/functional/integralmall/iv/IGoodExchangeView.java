/*
 * Declares the screen callback that receives the result of submitting an exchange order.
 */
package com.tortato.zc.casing.view.functional.integralmall.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IGoodExchangeView extends IBaseView {
    /**
     * 提交结果处理
     */
    void orderResult(Action action);
}

/*
 * Declares the screen callback that receives the loaded product details as an Action.
 */
package com.tortato.zc.casing.view.functional.integralmall.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IGoodDetailsView extends IBaseView {
    /**
     * 加载商品详情
     * @param action
     */
    void loadGoodDetails(Action action);
}

/*
 * View contract with a single method that receives an Action response for normal goods.
 */
package com.tortato.zc.casing.view.main.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IIntegralMallView extends IBaseView {

    void loadNormalGoods(Action response);

}

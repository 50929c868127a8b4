/*
 * Callback that delivers the oil card balance to the main card screen as an Action.
 */
package com.tortato.zc.casing.view.functional.card.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IOilCardMainView extends IBaseView {
    void showBalance(Action action);
}

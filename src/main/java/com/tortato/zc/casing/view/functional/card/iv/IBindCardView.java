/*
 * Callbacks through which a view receives the outcomes of card verification, binding and saving,
 * each as an Action.
 */
package com.tortato.zc.casing.view.functional.card.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IBindCardView extends IBaseView {

    void verifyResult(Action action);

    void bindCardResult(Action action);
    void saveResult(Action action);
}

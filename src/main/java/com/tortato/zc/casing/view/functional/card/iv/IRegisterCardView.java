/*
 * Callback through which card registration reports its outcome to the view as an Action.
 */
package com.tortato.zc.casing.view.functional.card.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IRegisterCardView extends IBaseView{

    void registerResult(Action action);
}

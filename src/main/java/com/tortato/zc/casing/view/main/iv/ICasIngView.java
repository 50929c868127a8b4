/*
 * View contract with two void methods that each receive an Action response, one for pay password
 * and one for pay user number verification.
 */
package com.tortato.zc.casing.view.main.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface ICasIngView extends IBaseView {

    void verifyPayPassword(Action response);

    void verifyPayUserNumber(Action response);
}

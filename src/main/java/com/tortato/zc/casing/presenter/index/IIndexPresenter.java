/*
 * Presenter contract for the index screen; it adds nothing beyond the base presenter.
 */
package com.tortato.zc.casing.presenter.index;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IIndexPresenter extends IBasePresenter{
}

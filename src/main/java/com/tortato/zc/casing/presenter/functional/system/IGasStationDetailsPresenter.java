/*
 * Presenter contract for loading the details of one gas station by its station id.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IGasStationDetailsPresenter extends IBasePresenter{
    void getGasStationDetails(String stationId);
}

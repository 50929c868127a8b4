package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IGasStationSearchPresenter extends IBasePresenter{
    /**
     * Looks up gas stations whose name matches the given keyword.
     */
    void getGasStation(String keyword);
}

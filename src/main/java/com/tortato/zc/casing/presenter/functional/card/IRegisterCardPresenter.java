package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 领卡Presenter接口
 * 
 */
public interface IRegisterCardPresenter extends IBasePresenter
{
    /**
     * Submits a card claim with the holder's details and a location given as log and lat.
     */
    void registerCard(String userName, String email, String userTel, String userNumber, String carNumber, String log, String lat);

    
}

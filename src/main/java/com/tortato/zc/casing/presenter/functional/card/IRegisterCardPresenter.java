package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 领卡Presenter接口
 * 
 */
public interface IRegisterCardPresenter extends IBasePresenter
{
    /**
     * Submits a card claim with two files and a location given as log and lat.
     */
    void registerCard(String gdzt, String sptx, String cardNumber, String file1, String file2, String log, String lat);

    
}

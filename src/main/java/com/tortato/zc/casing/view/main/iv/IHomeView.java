/*
 * Home screen view contract where four methods take lists of value objects that are already typed,
 * while loadIndexGoods alone takes an Action response.
 */
package com.tortato.zc.casing.view.main.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.model.vo.OildynamicsVo;

import java.util.List;

public interface IHomeView extends IBaseView {

    /**
     * Promotions share the MessageVo element type with loadDynamic.
     */
    void loadPromotions(List<MessageVo> promotions);

    void loadOilDynamics(List<OildynamicsVo> oilDynamics);

    void loadAdvertImages(List<HomeImageNavVo> images);

    void loadDynamic(List<MessageVo> dynamic);

    /**
     * Takes the Action itself rather than a list, so getting goods out of it falls to the
     * implementing view.
     */
    void loadIndexGoods(Action response);

}

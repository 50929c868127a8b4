/*
 * Passes a region lookup by parent and level to RegionModel, then hands the model's Action result
 * to the view together with the requested level. The model's callback calls the view directly,
 * with no thread or message of its own, so handleMessage stays empty.
 */
package com.tortato.zc.casing.presenter.common.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.region.IRegionModel;
import com.tortato.zc.casing.model.region.impl.RegionModel;
import com.tortato.zc.casing.presenter.common.IRegionChoicePresenter;
import com.tortato.zc.casing.view.common.iv.IRegionChoiceView;

public class RegionChoicePresenter extends BasePresenterImpl<IRegionChoiceView, IRegionModel> implements IRegionChoicePresenter
{
    public RegionChoicePresenter(IRegionChoiceView baseView, Context context)
    {
        super(baseView, context);

        setModel(new RegionModel());
    }

    @Override
    public void go()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void getRegions(String parent, final int level)
    {
        $m.getRegions(parent, new ActionReceiver()
        {
            @Override
            public void receiveIng(Action action)
            {
                // The level comes from the request, not from the result, so the view can tell
                // which tier the returned list is for.
                $v.loadRegions(action, level);
            }
        });
    }
}

/*
 * Fetches the list for a city and an area from the same RegionModel used for regions, and passes
 * the model's Action result straight to the view. No handler, thread or loading indicator is
 * involved, so handleMessage and go are empty.
 */
package com.tortato.zc.casing.presenter.common.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.region.IRegionModel;
import com.tortato.zc.casing.model.region.impl.RegionModel;
import com.tortato.zc.casing.presenter.common.ISinceChoicePresenter;
import com.tortato.zc.casing.view.common.iv.ISinceChoiceView;

public class SinceChoicePresenter extends BasePresenterImpl<ISinceChoiceView, IRegionModel> implements ISinceChoicePresenter {
	public SinceChoicePresenter(ISinceChoiceView baseView, Context context) {
		super(baseView, context);

		setModel(new RegionModel());
	}

	@Override
	public void go() {
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void getSinces(String city, String area) {
		// City and area are passed through unchecked, and whatever Action the model delivers
		// reaches loadSinces unchanged.
		$m.getSinces(city, area, new ActionReceiver() {
			@Override
			public void receiveIng(Action action) {
				$v.loadSinces(action);
			}
		});
	}
}

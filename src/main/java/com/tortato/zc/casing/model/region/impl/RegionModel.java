/*
 * Fetches region lists and pickup points from the server. Each method posts to one endpoint,
 * parses the Result array of a Status 1 reply into value objects and hands the list to the
 * ActionReceiver as SUCCESS. Any other status, a failed transport or a parse error all send the
 * same FAILURE message. No data is cached.
 */
package com.tortato.zc.casing.model.region.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.model.region.IRegionModel;
import com.tortato.zc.casing.model.vo.RegionVo;
import com.tortato.zc.casing.model.vo.SinceVo;

import java.util.List;

/**
 * 地区相关
 */
public class RegionModel extends BaseModelImpl implements IRegionModel {

	@Override
	public void getRegions(String parentId, final ActionReceiver actionReceiver) {
		// parentId is sent under the key Region_ID, and the reply is parsed as a list of RegionVo.
		RequestByPost http = new RequestByPost.Builder("Get_Region")
		.addParam("Region_ID", parentId)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							List<RegionVo> regions = JSON.parseArray(jObj.getString("Result"), RegionVo.class);
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, regions));
						} else {
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
						// Returning keeps a second FAILURE from following the first message.
						// Exceptions, including one thrown from receiveIng, are swallowed and fall
						// through to it.
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		http.go();
	}

	@Override
	public void getSinces(String city, String area, final ActionReceiver actionReceiver) {
		// City and area are sent as given; nothing here checks them for null or empty values.
		RequestByPost http = new RequestByPost.Builder("Get_Since")
		.addParam("City", city)
		.addParam("Area", area)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							// Result must be a JSON array of SinceVo objects; a reply that cannot
							// be parsed ends in the FAILURE message below.
							List<SinceVo> sinces = JSON.parseArray(jObj.getString("Result"), SinceVo.class);
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, sinces));
						} else {
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		http.go();	
	}

}

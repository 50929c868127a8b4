package com.tortato.zc.casing.model.region;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

/**
 * 地区相关操作
 */
public interface IRegionModel extends IBaseModel {

	/**
	 * 获取地址
	 * @param parentId
	 * @param actionReceiver
	 */
	public void getRegions(String parentId, final ActionReceiver actionReceiver);
	
	/**
	 * 获取自提点
	 * @param city
	 * @param area
	 * @param actionReceiver
	 */
	public void getSinces(String city, String area, final ActionReceiver actionReceiver);
	
}

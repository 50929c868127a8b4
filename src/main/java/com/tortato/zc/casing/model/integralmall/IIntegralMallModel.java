package com.tortato.zc.casing.model.integralmall;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;
import com.bellevex.phj.android.app.model.PageResult;
import com.tortato.zc.casing.model.vo.GoodVo;

import java.util.Map;

/**
 * 积分商城相关操作
 */
public interface IIntegralMallModel extends IBaseModel {

	/**
	 * 获取首页商品列表
	 */
	public PageResult<GoodVo> getIndexGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver);

	/**
	 * 获取热门商品列表
	 */
	public void getHotGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver);

	/**
	 * 获取商品列表
	 */
	public void getNormalGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver);
	
	/**
	 * 获取商品详情
	 */
	public void getGoodDetails(String goodId, final ActionReceiver actionReceiver);
	
	/**
	 * 立即兑换提交订单
	 */
	public void orderIng(Map<String, Object> params, final ActionReceiver actionReceiver);
	
}

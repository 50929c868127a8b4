/*
 * Wraps the points-mall server calls. Each public method builds a POST request to a named
 * endpoint, sends it with go(), and turns the JSON reply into an Action for the caller's
 * ActionReceiver. Every reply is read the same way: Status 1 means success and the payload sits
 * under Result, while a failed transport or a parse error ends in a FAILURE message. getIndexGoods
 * also keeps the raw first-page reply in the Cache table through saveCache, and for page 1 it
 * returns a page rebuilt from that table through getCache.
 */
package com.tortato.zc.casing.model.integralmall.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.app.model.PageResult;
import com.bellevex.phj.android.db.DbHelper;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.vo.GoodVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralMallModel extends BaseModelImpl implements IIntegralMallModel {

	@Override
	public PageResult<GoodVo> getIndexGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		// The only request difference from getHotGoods and getNormalGoods is Is_Index set to 1;
		// the reply handling is the same in all three.
		RequestByPost http = new RequestByPost.Builder("Get_Goods")
		.addParam("CurrentPage", currentPage)
		.addParam("PageSize", pageCount)
		.addParam("Is_Index", 1)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						// Any Status other than 1 is still reported as SUCCESS, including a
						// missing Status, which getIntValue reads as 0. It comes with an empty
						// page: zero totals and an empty list.
						if(status == 1) {
							// 缓存首页第一页数据
							if(currentPage == 1) {
								// The raw response text is stored, so the cache read below parses
								// it with the same Status and Result rules.
								saveCache("4", result.getResult());
							}
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = jObj.getIntValue("TotalCount");
							pageResult.totalPage = jObj.getIntValue("TotalPages");
							// Result holds a JSON array mapped to GoodVo; if it cannot be parsed,
							// the exception skips the receiver call and ends in the FAILURE
							// message below.
							List<GoodVo> goods = JSON.parseArray(jObj.getString("Result"), GoodVo.class);
							pageResult.datas = goods;
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						} else {
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = 0;
							pageResult.totalPage = 0;
							pageResult.datas = new ArrayList<GoodVo>();
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						}
						// Returning here stops a FAILURE from following a delivered result. An
						// exception anywhere in the try, including one thrown from receiveIng, is
						// swallowed and ends in that FAILURE instead.
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		// The page returned below is read from the cache after go() is called and is separate from
		// the page delivered to actionReceiver.
		http.go();
		// Only page 1 reads the cache, so every other page returns null. An empty cache string, a
		// Status other than 1 or a parse error also returns null, and callers must handle that.
		if(currentPage == 1) {
			String result = this.getCache("4");
			if(result.equals("")) {
				return null;
			}
			try {
				JSONObject jObj = JSON.parseObject(result);
				int status = jObj.getIntValue("Status");
				if(status == 1) {
					PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
					pageResult.currentPage = currentPage;
					pageResult.pageCount = pageCount;
					pageResult.totalCount = jObj.getIntValue("TotalCount");
					pageResult.totalPage = jObj.getIntValue("TotalPages");
					List<GoodVo> goods = JSON.parseArray(jObj.getString("Result"), GoodVo.class);
					pageResult.datas = goods;
					return pageResult;
				}
			} catch(Exception e) {}
		}
		return null;
	}

	@Override
	public void getHotGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		// Same flow as getIndexGoods, but the request sets Is_Popular to 1 and nothing is cached
		// or returned.
		RequestByPost http = new RequestByPost.Builder("Get_Goods")
		.addParam("CurrentPage", currentPage)
		.addParam("PageSize", pageCount)
		.addParam("Is_Popular", 1)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = jObj.getIntValue("TotalCount");
							pageResult.totalPage = jObj.getIntValue("TotalPages");
							List<GoodVo> goods = JSON.parseArray(jObj.getString("Result"), GoodVo.class);
							pageResult.datas = goods;
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						} else {
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = 0;
							pageResult.totalPage = 0;
							pageResult.datas = new ArrayList<GoodVo>();
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						}
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		http.go();
	}

	@Override
	public void getNormalGoods(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		// Sends no filter flag, only the paging values, and otherwise handles the reply exactly
		// like getHotGoods.
		RequestByPost http = new RequestByPost.Builder("Get_Goods")
		.addParam("CurrentPage", currentPage)
		.addParam("PageSize", pageCount)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = jObj.getIntValue("TotalCount");
							pageResult.totalPage = jObj.getIntValue("TotalPages");
							List<GoodVo> goods = JSON.parseArray(jObj.getString("Result"), GoodVo.class);
							pageResult.datas = goods;
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						} else {
							PageResult<GoodVo> pageResult = new PageResult<GoodVo>();
							pageResult.currentPage = currentPage;
							pageResult.pageCount = pageCount;
							pageResult.totalCount = 0;
							pageResult.totalPage = 0;
							pageResult.datas = new ArrayList<GoodVo>();
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
						}
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		http.go();
	}

	@Override
	public void getGoodDetails(String goodId, final ActionReceiver actionReceiver) {
		// Unlike the list methods, a Status other than 1 is reported as FAILURE, not as an empty
		// success. Result is read as a single GoodVo object.
		RequestByPost http = new RequestByPost.Builder("Get_Goods_Info")
		.addParam("Goods_Id", goodId)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							GoodVo good = jObj.getObject("Result", GoodVo.class);
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, good));
						} else {
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
						return;
					} catch(Exception e) {
						// Only this method logs the parse exception before falling through to the
						// FAILURE message.
						Log.e("接口异常", ""+e);
					}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
			}
		}).build();
		http.go();
	}

	@Override
	public void orderIng(Map<String, Object> params, final ActionReceiver actionReceiver) {
		// The caller's map is sent as the whole request body, so it must already hold every field
		// Add_Order needs.
		RequestByPost http = new RequestByPost.Builder("Add_Order")
		.addParams(params)
		.setRequestCallBack(new RequestCallBack() {
			@Override
			public void onResult(Result result) {
				if(result.isSuccess()) {
					try {
						JSONObject jObj = JSON.parseObject(result.getResult());
						int status = jObj.getIntValue("Status");
						if(status == 1) {
							GoodVo good = jObj.getObject("Result", GoodVo.class);
							actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, good));
						} else {
							// On a rejected order, the server's own Result text becomes the
							// failure message; the fixed message below covers only transport and
							// parse failures.
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
						}
						return;
					} catch(Exception e) {}
				}
				actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "兑换失败"));
			}
		}).build();
		http.go();	
	}

	/**
	 * Stores the text with UPDATE alone, so it is saved only when a Cache row with this type
	 * already exists. Single quotes are doubled so the JSON stays one SQL string literal: it's
	 * becomes it''s. Errors are ignored, and the helper is closed in finally on every path.
	 */
	private void saveCache(String type, String text) {
		DbHelper dbHelper = AppDB.getDbHelper();
		try {
			dbHelper.open();
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE Cache SET text = '");
			// type is appended without quotes, so it must be a value that can stand in the SQL as
			// written.
			sql.append(text.replace("'", "''")).append("' WHERE type = ").append(type);
			dbHelper.execSQL(sql.toString());
		} catch (Exception e) {
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Returns "" when the query throws; otherwise it returns whatever dbHelper.getString gives for
	 * the text column. The helper is closed in finally.
	 */
	private String getCache(String type) {
		DbHelper dbHelper = AppDB.getDbHelper();
		String text = "";
		try {
			dbHelper.open();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT text FROM Cache ");
			sql.append(" WHERE type = ").append(type);
			text = dbHelper.getString(sql.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return text;
	}

}

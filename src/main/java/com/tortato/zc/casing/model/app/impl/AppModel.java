/*
 * Implements the app's data calls by posting named requests with RequestByPost and passing each
 * outcome to an ActionReceiver as an Action message or data object. Every callback parses the
 * reply as JSON and treats Status 1 as success, reading the payload from Result. A failed request
 * or a parse exception becomes a FAILURE message. Four replies are also stored whole in the Cache
 * table through saveCache under types "1", "2", "3" and "5", and the methods that return a value
 * rebuild it from that table through getCache. Because that read runs after go() is called, the
 * returned value is whatever the cache holds at that moment.
 */
package com.tortato.zc.casing.model.app.impl;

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
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.model.vo.OildynamicsVo;
import com.tortato.zc.casing.model.vo.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * App 数据实现
 */
public class AppModel extends BaseModelImpl implements IAppModel {
	/**
	 * Reports code 1 with a message when the reply's Status is 1, and code 0 for any other Status or
	 * a failed request.
	 */
	@Override
	public void bindPushChannelId(final String userId, String pushType, String pushId, final ActionReceiver actionReceiver) {
		// Sends the user id, push type and push id to User_Update_Push; the outcome reaches the
		// caller only through the callback below.
		new RequestByPost.Builder("User_Update_Push")
				.addParam("Push_Type", pushType)
				.addParam("User_Id", userId)
				.addParam("Push", pushId)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "修改pushId信息成功"));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改pushId信息上失败"));
								}
								// Returning here stops the fallthrough FAILURE below from sending
								// a second message after a parsed reply; a parse exception skips
								// this return and falls through to it.
								return;
							} catch (Exception e) {
							}
						}
						// Reached when the request itself failed or when parsing threw inside the
						// try.
						actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "修改pushId信息上失败"));
					}
				}).build().go();
	}

	/**
	 * On Status 1 the Result object is parsed into a UserVo and serialised again before being
	 * stored under shared.user.info, so the stored JSON is the UserVo's form rather than the raw
	 * reply text. Any other Status passes the server's Result text on as the failure message.
	 */
	@Override
	public void login(String userName, String password, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("User_Login")
				.addParam("User_Name", userName)
				.addParam("User_Password", password)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									UserVo user = JSON.parseObject(jObj.getString("Result"), UserVo.class);
									String userJson = JSON.toJSONString(user);
									SharedPerUtil.put(applicationContext, "shared.user.info", userJson);
									actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "登录成功"));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "登录失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "登录失败"));
						}
					}
				}).build().go();
	}

	/**
	 * The whole raw reply, not just its Result list, is cached under type 1 before the list is
	 * parsed. This lets the no-argument overload repeat the same Status and Result parsing later.
	 * If the list then fails to parse, the cache is still updated and the receiver gets FAILURE.
	 */
	@Override
	public void getAdvertImages(String cityName, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_Carousel")
				.addParam("Address_name", cityName)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									saveCache("1", result.getResult());
									List<HomeImageNavVo> img = JSON.parseArray(jObj.getString("Result"), HomeImageNavVo.class);
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, img));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Reads only the type 1 cache and sends no request. Returns null when nothing was read, when
	 * the cached Status is not 1, or when parsing throws.
	 */
	@Override
	public List<HomeImageNavVo> getAdvertImages() {
		List<HomeImageNavVo> img = null;
		String result = getCache("1");
		// getCache returns an empty string when its read fails, and that case leaves img null.
		if (!result.equals("")) {
			try {
				JSONObject jObj = JSON.parseObject(result);
				int status = jObj.getIntValue("Status");
				if (status == 1) {
					img = JSON.parseArray(jObj.getString("Result"), HomeImageNavVo.class);
				}
			} catch (Exception e) {
				img = null;
			}
		}
		return img;
	}

	/**
	 * The Title is always the fixed feedback title and only Content varies. A non-1 Status
	 * forwards the server's Result text as the failure message.
	 */
	@Override
	public void submitOpinion(String opinion, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Add_Opinion")
				.addParam("Title", "意见与反馈")
				.addParam("Content", opinion)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									actionReceiver.receiveIng(Action.buildMessage(Action.SUCCESS, "提交成功"));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "提交失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "提交失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Lists Get_News items with Type_Id 1. The parameters are final so the anonymous callback can
	 * capture them and copy them into the PageResult it builds.
	 */
	@Override
	public void getNotice(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_News")
				.addParam("CurrentPage", currentPage)
				.addParam("PageSize", pageCount)
				.addParam("Type_Id", 1)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									// The totals come from the reply; fastjson's getIntValue
									// yields 0 when a key is absent.
									pageResult.totalCount = jObj.getIntValue("TotalCount");
									pageResult.totalPage = jObj.getIntValue("TotalPages");
									List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
									// The group name is read from the reply key Tyte_Name and is
									// copied onto every item on the page.
									String typeName = jObj.getString("Tyte_Name");
									for (MessageVo item : prodBean) {
										item.setTypeName(typeName);
									}
									pageResult.datas = prodBean;
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								} else {
									// A non-1 Status is still reported as SUCCESS, with an empty
									// page that keeps the requested numbers. For example, page 3
									// of size 10 gives currentPage 3, pageCount 10, both totals 0
									// and an empty list.
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = 0;
									pageResult.totalPage = 0;
									pageResult.datas = new ArrayList<MessageVo>();
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								}
							} catch (Exception e) {
								// Also catches a Result that parses to null, because the loop
								// above then throws before anything is sent.
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Same flow and reply handling as getNotice, but for Type_Id 2.
	 */
	@Override
	public void getCommonProblem(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_News")
				.addParam("CurrentPage", currentPage)
				.addParam("PageSize", pageCount)
				.addParam("Type_Id", 2)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = jObj.getIntValue("TotalCount");
									pageResult.totalPage = jObj.getIntValue("TotalPages");
									List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
									String typeName = jObj.getString("Tyte_Name");
									for (MessageVo item : prodBean) {
										item.setTypeName(typeName);
									}
									pageResult.datas = prodBean;
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								} else {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = 0;
									pageResult.totalPage = 0;
									pageResult.datas = new ArrayList<MessageVo>();
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Same flow and reply handling as getNotice, but for Type_Id 5.
	 */
	@Override
	public void getActivityNotice(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_News")
				.addParam("CurrentPage", currentPage)
				.addParam("PageSize", pageCount)
				.addParam("Type_Id", 5)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = jObj.getIntValue("TotalCount");
									pageResult.totalPage = jObj.getIntValue("TotalPages");
									List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
									String typeName = jObj.getString("Tyte_Name");
									for (MessageVo item : prodBean) {
										item.setTypeName(typeName);
									}
									pageResult.datas = prodBean;
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								} else {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = 0;
									pageResult.totalPage = 0;
									pageResult.datas = new ArrayList<MessageVo>();
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Does two things. It starts a Type_Id 4 request whose page goes to the receiver, and then it
	 * returns a PageResult built synchronously from the type 2 cache, or null.
	 */
	@Override
	public PageResult<MessageVo> getDynamic(final int currentPage, final int pageCount, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_News")
				.addParam("CurrentPage", currentPage)
				.addParam("PageSize", pageCount)
				.addParam("Type_Id", 4)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {

									// Only page 1 is written to the cache, so cache type 2 holds a
									// first-page reply at most.
									if (currentPage == 1) {
										saveCache("2", result.getResult());
									}

									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = jObj.getIntValue("TotalCount");
									pageResult.totalPage = jObj.getIntValue("TotalPages");
									List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
									String typeName = jObj.getString("Tyte_Name");
									for (MessageVo item : prodBean) {
										item.setTypeName(typeName);
									}
									pageResult.datas = prodBean;
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								} else {
									PageResult<MessageVo> pageResult = new PageResult<MessageVo>();
									pageResult.currentPage = currentPage;
									pageResult.pageCount = pageCount;
									pageResult.totalCount = 0;
									pageResult.totalPage = 0;
									pageResult.datas = new ArrayList<MessageVo>();
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, pageResult));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();

		// The cached reply is a page 1 reply, but the PageResult below is stamped with the
		// requested currentPage and pageCount. For example, a call for page 2 with size 10 returns
		// the cached first-page items labelled currentPage 2.
		PageResult<MessageVo> pageResult = null;
		String result = getCache("2");
		if (!result.equals("")) {
			try {
				JSONObject jObj = JSON.parseObject(result);
				int status = jObj.getIntValue("Status");
				if (status == 1) {
					pageResult = new PageResult<MessageVo>();
					pageResult.currentPage = currentPage;
					pageResult.pageCount = pageCount;
					pageResult.totalCount = jObj.getIntValue("TotalCount");
					pageResult.totalPage = jObj.getIntValue("TotalPages");
					List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
					String typeName = jObj.getString("Tyte_Name");
					for (MessageVo item : prodBean) {
						item.setTypeName(typeName);
					}
					pageResult.datas = prodBean;
				}
			} catch (Exception e) {
				pageResult = null;
			}
		}
		return pageResult;
	}

	/**
	 * Posts Get_Promotions with the single parameter hello=1 and caches the raw reply under type
	 * 3. Every item gets the fixed promotion type name. A non-1 Status is reported as SUCCESS with
	 * an empty list.
	 */
	@Override
	public List<MessageVo> getPromotions(final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_Promotions")
				.addParam("hello", "1")
				.setRequestCallBack(new RequestCallBack() {
					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									saveCache("3", result.getResult());
									List<MessageVo> prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
									for (MessageVo item : prodBean) {
										item.setTypeName("优惠促销");
									}
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, prodBean));
								} else {
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, new ArrayList<MessageVo>()));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();

		// Rebuilds the list from the type 3 cache with the same fixed type name. The result is
		// null when the cache is empty, its Status is not 1, or parsing throws.
		List<MessageVo> prodBean = null;
		String result = getCache("3");
		if (!result.equals("")) {
			try {
				JSONObject jObj = JSON.parseObject(result);
				int status = jObj.getIntValue("Status");
				if (status == 1) {
					prodBean = JSON.parseArray(jObj.getString("Result"), MessageVo.class);
					for (MessageVo item : prodBean) {
						item.setTypeName("优惠促销");
					}
				}
			} catch (Exception e) {
				prodBean = null;
			}
		}
		return prodBean;
	}

	/**
	 * Same pattern as getPromotions, but it caches under type 5, parses into OildynamicsVo and
	 * sets no type name.
	 */
	@Override
	public List<OildynamicsVo> getOliDynamics(final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_Oildynamics")
				.addParam("hello", "1")
				.setRequestCallBack(new RequestCallBack() {
					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									saveCache("5", result.getResult());
									List<OildynamicsVo> prodBean = JSON.parseArray(jObj.getString("Result"), OildynamicsVo.class);
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, prodBean));
								} else {
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, new ArrayList<OildynamicsVo>()));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();

		// Returns the type 5 cached list, or null on an empty cache, a non-1 Status or a parse
		// error.
		List<OildynamicsVo> prodBean = null;
		String result = getCache("5");
		if (!result.equals("")) {
			try {
				JSONObject jObj = JSON.parseObject(result);
				int status = jObj.getIntValue("Status");
				if (status == 1) {
					prodBean = JSON.parseArray(jObj.getString("Result"), OildynamicsVo.class);
				}
			} catch (Exception e) {
				prodBean = null;
			}
		}
		return prodBean;
	}

	/**
	 * Fetches one item from Get_News_Info by News_ID. On Status 1 a single MessageVo parsed from
	 * Result is sent as data.
	 */
	@Override
	public void getMessageDetails(String messageId, final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_News_Info")
				.addParam("News_ID", messageId)
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									MessageVo message = JSON.parseObject(jObj.getString("Result"), MessageVo.class);
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, message));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Sends no parameters. On Status 1 the Result string itself is passed as data without further
	 * parsing.
	 */
	@Override
	public void getCustomerService(final ActionReceiver actionReceiver) {
		new RequestByPost.Builder("Get_Tel")
				.setRequestCallBack(new RequestCallBack() {

					@Override
					public void onResult(Result result) {
						if (result.isSuccess()) {
							try {
								JSONObject jObj = JSON.parseObject(result.getResult());
								int status = jObj.getIntValue("Status");
								if (status == 1) {
									actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, jObj.getString("Result")));
								} else {
									actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, jObj.getString("Result")));
								}
							} catch (Exception e) {
								actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
							}
						} else {
							// 错误信息
							actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
						}
					}
				}).build().go();
	}

	/**
	 * Writes the text only through an UPDATE, so it is stored only when the Cache table already
	 * has a row for this type; otherwise nothing changes. Every error is swallowed, so the network
	 * callbacks still go on to notify their receiver.
	 */
	private void saveCache(String type, String text) {
		DbHelper helper = AppDB.getDbHelper();
		try {
			// open() sits inside the try, so close() in finally runs even when opening fails.
			helper.open();
			// 单引号转义，避免内容破坏 SQL 语句
			String escapedText = text == null ? null : text.replace("'", "''");
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE Cache SET ");
			sql.append("text");
			sql.append(" = ");
			sql.append("'").append(escapedText).append("'");
			sql.append(" WHERE ");
			sql.append("type");
			sql.append(" = ");
			// The type is appended without quotes, which relies on callers passing numeric strings
			// such as "1" or "5".
			sql.append(type);

			helper.execSQL(sql.toString());
		} catch (Exception e) {
		} finally {
			helper.close();
		}
	}

	/**
	 * Returns whatever helper.getString yields for the text column of the matching row. The
	 * finally block closes the helper before the empty-string fallback is returned.
	 */
	private String getCache(String type) {
		DbHelper helper = AppDB.getDbHelper();
		try {
			helper.open();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT text FROM Cache ");
			sql.append(" WHERE ");
			sql.append("type").append(" = ").append(type);
			String text = helper.getString(sql.toString());
			return text;
		} catch (Exception e) {
			// On any exception the stack trace is printed and the empty string below becomes the
			// result, which callers read as an empty cache.
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return "";
	}
}

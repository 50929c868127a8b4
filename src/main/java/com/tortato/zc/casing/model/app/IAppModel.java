package com.tortato.zc.casing.model.app;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;
import com.bellevex.phj.android.app.model.PageResult;
import com.tortato.zc.casing.model.vo.HomeImageNavVo;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.model.vo.OildynamicsVo;

import java.util.List;

/**
 * App 数据接口类
 */
public interface IAppModel extends IBaseModel {

	/**
	 * 绑定pushId信息
	 * @param userId
	 * @param pushType
	 * @param pushId
	 * @param actionReceiver
	 */
	public void bindPushChannelId(final String userId, final String pushType,final String pushId, final ActionReceiver actionReceiver);
	/**
	 * 登录.
	 * @param userName 用户名
	 * @param password 密码
	 * @param actionReceiver
	 */
	public void login(String userName, String password, final ActionReceiver actionReceiver);

	/**
	 * 请求广告图片并缓存
	 * 
	 * @param actionReceiver
	 */
	public void getAdvertImages(String cityName, final ActionReceiver actionReceiver);

	/**
	 * 获取广告图片.
	 * 
	 * @return
	 */
	public List<HomeImageNavVo> getAdvertImages();

	/**
	 * 提交意见反馈接口.
	 * @param opinion 意见内容
	 * @param actionReceiver
	 */
	public void submitOpinion(String opinion, final ActionReceiver actionReceiver);

	/**
	 * 获取公告列表.
	 * @param currentPage 第几页
	 * @param pageCount 每页数量
	 * @param actionReceiver
	 */
	public void getNotice(int currentPage, int pageCount, ActionReceiver actionReceiver);
	
	/**
	 * 获取常见问题列表.
	 * @param currentPage 第几页
	 * @param pageCount 每页数量
	 * @param actionReceiver
	 */
	public void getCommonProblem(int currentPage, int pageCount, ActionReceiver actionReceiver);
	
	/**
	 * 获取活动公告列表.
	 * @param currentPage 第几页
	 * @param pageCount 每页数量
	 * @param actionReceiver
	 */
	public void getActivityNotice(int currentPage, int pageCount, ActionReceiver actionReceiver);
	
	/**
	 * 获取动态列表.
	 * @param currentPage 第几页
	 * @param pageCount 每页数量
	 * @param actionReceiver
	 */
	public PageResult<MessageVo> getDynamic(int currentPage, int pageCount, ActionReceiver actionReceiver);

	/**
	 * 调取首页优惠促销信息.
	 * @param actionReceiver
	 */
	public List<MessageVo> getPromotions(ActionReceiver actionReceiver);
	
	/**
	 * 调取首页油品动态信息.
	 * @param actionReceiver
	 */
	public List<OildynamicsVo> getOliDynamics(ActionReceiver actionReceiver);
	
	/**
	 * 获取通知信息详情
	 * @param messageId 通知id
	 * @param actionReceiver
	 */
	public void getMessageDetails(String messageId, ActionReceiver actionReceiver);
	
	/**
	 * 获取客服热线
	 * @param actionReceiver
	 */
	public void getCustomerService(ActionReceiver actionReceiver);
}

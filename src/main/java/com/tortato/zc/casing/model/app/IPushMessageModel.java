package com.tortato.zc.casing.model.app;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

import java.util.List;

/**
 * 推送消息数据接口.
 */
public interface IPushMessageModel extends IBaseModel {

	/**
	 * 获取系统消息.
	 * @param currentPage 第几页
	 * @param pageCount 页数量
	 * @param actionReceiver
	 */
	public void getSystemMessage(int currentPage, int pageCount, ActionReceiver actionReceiver);
	
	/**
	 * 获取系统消息详情.
	 * @param messageId
	 * @param actionReceiver
	 */
	public void getSystemMessageDetails(String messageId, ActionReceiver actionReceiver);
	 
	/**
	 * 获取个人消息（订单和物流）.
	 * @param userId
	 * @param currentPage 第几页
	 * @param pageCount 页数量
	 * @param actionReceiver
	 */
	public void getMyMessage(String userId,int currentPage, int pageCount, ActionReceiver actionReceiver);
	
	/**
	 * 获取个人消息（订单和物流）详情.
	 * @param messageId
	 * @param actionReceiver
	 */
	public void getMyMessageDetails(String messageId, ActionReceiver actionReceiver);
	/**
	 * 获取未读消息数量.
	 * @param userId 用户id
	 * @return
	 */
	public int getUnreadMessageCount(String userId);
	
	/**
	 * Unread count without a user id. Whose messages it counts is left to the implementation. When
	 * the count must belong to one user, call the overload that takes userId. Both overloads
	 * return a plain count, never null.
	 */
	public int getUnreadMessageCount();
	
	/**
	 * 获取某用户未读消息列表.
	 * @param userId 用户id
	 * @return
	 */
	public List<String> getUnreadMessages(String userId);
	
	/**
	 * 添加未读消息
	 * @param userId 用户Id
	 * @param messageIds 未读消息id
	 */
	public void addUnreadMessage(String userId,String messageIds);
	
	/**
	 * 删除消息.
	 */
	public void delMessage();
	
	/**
	 * 读取消息.
	 * @param userId 用户id
	 * @param messageIds 消息id
	 */
	public void readMessage(String userId, String messageIds); 
}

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
	 * @param messageType 消息类型
	 * @return
	 */
	public int getUnreadMessageCount(String messageType);
	
	/**
	 * Unread count over every message type; the overload that takes messageType counts one type.
	 * Both overloads return a plain count, never null.
	 */
	public int getUnreadMessageCount();
	
	/**
	 * 获取某类型未读消息列表.
	 * @param messageType 消息类型
	 * @return
	 */
	public List<String> getUnreadMessages(String messageType);
	
	/**
	 * 添加未读消息
	 * @param messageType 消息类型
	 * @param messageIds 未读消息id
	 */
	public void addUnreadMessage(String messageType,String messageIds);
	
	/**
	 * 删除消息.
	 */
	public void delMessage();
	
	/**
	 * 读取消息.
	 * @param messageType 消息类型
	 * @param messageIds 消息id
	 */
	public void readMessage(String messageType, String messageIds); 
}

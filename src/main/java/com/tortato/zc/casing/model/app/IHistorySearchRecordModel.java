package com.tortato.zc.casing.model.app;

import com.bellevex.phj.android.app.model.IBaseModel;

import java.util.List;

/**
 * 历史搜索记录数据接口.
 */
public interface IHistorySearchRecordModel extends IBaseModel {

	/**
	 * 获取某一类型的搜索记录.
	 * @param recordType 记录类别
	 * @return
	 */
	public List<String> getRecords(int recordType);
	
	/**
	 * 插入一条记录.
	 * @param recordType 记录类别
	 * @param record 记录内容
	 */
	public void insertRecord(int recordType, String record);
	
	/**
	 * 删除某一类别的所有记录.
	 * @param recordType 记录类别
	 */
	public void deleteRecord(int recordType);
}

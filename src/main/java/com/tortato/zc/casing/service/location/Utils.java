/*
 * Holds the coordinate-type strings used with the Baidu location SDK and a five-entry array of
 * weight factors as shared static constants.
 */
package com.tortato.zc.casing.service.location;

/**
 * 百度坐标类型常量
 */

public class Utils {

	public final static String CoorType_BD09MC = "bd09";        //百度墨卡托类型
	public final static String CoorType_BD09LL = "bd09ll";      //百度经纬度类型
	public final static String CoorType_GCJ02 = "gcj02";        //国测局类型
	
	
	/** 
	 * 权重系数
	 */
	public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

}

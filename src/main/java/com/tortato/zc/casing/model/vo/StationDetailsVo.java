/*
 * Carries a station's details as public fields that fastjson or callers read and write directly,
 * without accessors. The comment block below shows a sample JSON payload of the expected shape.
 */
package com.tortato.zc.casing.model.vo;

import java.util.List;

public class StationDetailsVo {
    /**
     * id : 2
     * name : 美丽加油站
     * lon : 116.43597
     * lat : 39.893088
     * stations_name : 美丽加油站
     * stations_content : <p>111&nbsp;</p><p>&nbsp;</p>
     * status : 1
     * addtime : 2016-01-03 11:47:48
     * Img : []
     * datas : [{"Goods_Name":"普通","Goods_info":"普通-7.399,","Is_com":1,"Is_vip":1,"Is_bus":1,"Is_truck":1,"Low_Price":"7.399"},{"Goods_Name":"90#","Goods_info":"90#普通-8.099,90#车友卡-7.96,","Is_com":0,"Is_vip":1,"Is_bus":1,"Is_truck":0,"Low_Price":"7.960"},{"Goods_Name":"93#","Goods_info":"93#车友卡-8.89,93#普通-9.089,","Is_com":0,"Is_vip":1,"Is_bus":1,"Is_truck":0,"Low_Price":"8.890"},{"Goods_Name":"97#","Goods_info":"97#车友卡-9.82,97#普通-9.87,","Is_com":0,"Is_vip":1,"Is_bus":1,"Is_truck":0,"Low_Price":"9.820"}]
     */

    public String id;
    public String name;
    public String address;
    public String phone;
    public String img;
    public String lon;
    public String lat;
    public String stations_name;
    public String stations_content;
    /**
     * status and addtime stay strings, even though the sample shows a number and a timestamp.
     */
    public String status;
    public String addtime;
    /**
     * Goods_Name : 普通
     * Goods_info : 普通-7.399,
     * Is_com : 1
     * Is_vip : 1
     * Is_bus : 1
     * Is_truck : 1
     * Low_Price : 7.399
     */

    public List<Img> imgs;
    /**
     * Named datas to match the datas key of the sample payload.
     */
    public List<Oils> datas;



    /**
     * Img declares no fields, so each element parsed into imgs keeps no values.
     */
    public static class Img {
    }


}

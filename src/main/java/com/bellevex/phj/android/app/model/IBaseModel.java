package com.bellevex.phj.android.app.model;

public interface IBaseModel {
    /**
     * 设置对应的标记
     * @param tag 标记字符
     */
    void setTag(String tag);

    /**
     * 获取标记
     * @return String对象
     */
    String getTag();
}

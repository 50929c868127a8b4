package com.bellevex.phj.android.app.presenter;

import android.os.Bundle;

public interface IBasePresenter {

    /**
     * 设置对应的标记
     * @param tag 标记字符
     */
    void setTag(String tag);

    /**
     * 设置参数，即上一个Fragment或Activity传过来的参数
     * @param bundle Bundle对象
     */
    void setBundle(Bundle bundle);

    /**
     * 开始执行相对应的Model
     */
    void go();
}

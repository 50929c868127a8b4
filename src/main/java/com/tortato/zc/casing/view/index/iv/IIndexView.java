/*
 * Navigation callbacks for the splash screen: show the tutorial guide or the main screen.
 */
package com.tortato.zc.casing.view.index.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface IIndexView extends IBaseView {
    /**
     * 显示教程
     */
    void showGuide();

    /**
     * 显示首页
     */
    void showMain();
}

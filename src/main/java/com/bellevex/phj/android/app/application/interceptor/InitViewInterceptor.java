/*
 * Hooks BaseFragment.init calls immediately before and after initView runs.
 */
package com.bellevex.phj.android.app.application.interceptor;

public interface InitViewInterceptor {
    void beforeInitView();
    void afterInitView();
}

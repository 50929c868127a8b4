/*
 * Hooks BaseFragment.init calls immediately before and after initListener runs.
 */
package com.bellevex.phj.android.app.application.interceptor;

public interface InitListenerInterceptor {
    void beforeInitListener();
    void afterInitListener();
}

/*
 * Hooks BaseFragment.init calls around its whole view, value and listener setup.
 */
package com.bellevex.phj.android.app.application.interceptor;

public interface InitInterceptor {
    void beforeInit();
    void afterInit();
}

/*
 * Hooks BaseFragment.init calls immediately before and after initValue runs.
 */
package com.bellevex.phj.android.app.application.interceptor;

public interface InitValueInterceptor {
    void beforeInitValue();
    void afterInitValue();
}

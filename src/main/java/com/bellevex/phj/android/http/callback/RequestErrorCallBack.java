/*
 * A single hook that is handed one integer error code.
 */
package com.bellevex.phj.android.http.callback;

public interface RequestErrorCallBack {
    public void error(int err);
}

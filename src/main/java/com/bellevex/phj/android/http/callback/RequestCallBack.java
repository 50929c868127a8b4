/*
 * A single hook that is handed a finished request's Result.
 */
package com.bellevex.phj.android.http.callback;

import com.bellevex.phj.android.http.result.Result;

public interface RequestCallBack {
    public void onResult(Result result);
}

package com.bellevex.phj.android.http.callback;

/**
 * A single hook that receives a success response as its raw string.
 */
public interface RequestSuccessCallBack {
    public void success(String json);
}

package com.bellevex.phj.android.http.result;

/**
 * The outcome of a request: code 1 with the response body, or 0 with a failure message.
 */
public class Result {
    private final int code;
    private final String result;

    public Result(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public String getResult() {
        return result;
    }
}

/*
 * Returns a value for an integer id, with its type chosen by the caller.
 */
package com.bellevex.phj.android.app.view;

public interface IBaseView {
    public <T> T getValue(int id);
}

/*
 * Callback contract through which an Action result is handed to a receiver.
 */
package com.bellevex.phj.android.app.model;

public interface ActionReceiver {
    public void receiveIng(Action action);
}

/*
 * Reports whether an exit request was confirmed or cancelled.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {

    public void onExitConfirm();

    public void onExitCancel();
}

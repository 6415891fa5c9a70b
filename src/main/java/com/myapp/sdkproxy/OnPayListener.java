/*
 * Reports a payment's outcome: success, failure with code and message, or cancellation.
 */
package com.myapp.sdkproxy;

public interface OnPayListener {

    public void onPaySuccess();

    public void onPayFailure(int code, String msg);

    public void onPayCanceled();
}

/*
 * Reports initialization success, or failure with a numeric code and message.
 */
package com.myapp.sdkproxy;

public interface OnInitListener {

    public void onInitSuccess();

    public void onInitFailure(int code, String msg);
}

/*
 * Result callbacks: success carrying a JSONObject, failure with a message, or cancellation.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnExcodeListener {

    public void onSuccess(JSONObject jo);

    public void onFailure(String msg);

    public void onCanceled();
}

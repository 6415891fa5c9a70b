// Stand-in for the AppsFlyer in-app event types.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}

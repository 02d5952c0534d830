// Stand-in for the AppsFlyer SDK (an attribution service, not served by the registries): in-app event names.
package com.appsflyer;

public class AFInAppEventType {
    public static final String LEVEL_ACHIEVED = "af_level_achieved";
}

// Stand-in for the AppsFlyer SDK (an attribution service, not served by the registries): in-app event value names.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
    public static final String QUANTITY = "af_quantity";
    public static final String LEVEL = "af_level";
}

/*
 * Holds app-wide constants: agreement page addresses, server endpoint addresses, a success code,
 * app and ad slot ids, and kick size limits. Each endpoint is the base URL joined to a path, and
 * is computed once when the class is initialized.
 */
package com.fenrebex.stair.base;

public class Constants {

    public static final int RELEASE_TYPE = 1;
    /**
     * These four page addresses are fixed and are not built from the overridable base URL below.
     */
    public static final String PRIVACY_POLICY = "https://file.stair-app.example/selfCalculator/stairYszc.html";
    public static final String USER_AGREEMENT = "https://file.stair-app.example/selfCalculator/stairYhxy.html";
    public static final String VIP_AGREEMENT = "https://file.stair-app.example/selfCalculator/stairHyxy.html";
    public static final String PRIVACY_POLICY_FENREBEX = "https://file.stair-app.example/selfCalculator/stairYszcVendor.html";

    /**
     * The stair.url system property overrides the base, but it is read only at class
     * initialization, so setting it afterwards changes nothing. The value must end with a slash,
     * since paths are appended directly, as in base plus "stair/login". The base is not a
     * compile-time constant, so the endpoint fields are computed at run time and are not inlined
     * into other classes.
     */
    private static final String URL = System.getProperty("stair.url", "https://api.stair-app.example/selfCalculator/app/");

    public static final String IS_AD_OPEN = URL + "isStairAdOpen";

    public static final String LOGIN = URL + "stair/login";

    public static final String LOG_OFF = URL + "stair/logOff";

    public static final String REGISTER = URL + "stair/register";

    public static final String REGISTER_CODE = URL + "stair/registerCode";

    public static final String FORGET_PASSWORD = URL + "stair/forgetPassword";

    public static final String FORGET_PASSWORD_CODE = URL + "stair/forgetCode";

    public static final String VERSION = URL + "stair/version/getLastVersion";

    public static final String NOTICE = URL + "stair/notice/getNotice";

    public static final String GET_GOODS_LIST = URL + "goods/getGoodsList";

    public static final String OPEN_VIP = URL + "goods/openVip";

    public static final String FEEDBACK = URL + "feedback";

    public static final String FEEDBACK_WITHOUT_TOKEN = URL + "feedbackWithoutToken";

    public static final String GET_USER_INFO = URL + "stair/getUserInfo";

    public static final String GET_CUSTOMER_SERVICE_INFO = URL + "getCustomerServiceInfo";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 请求成功
     */
    public static final int SUCCESS = 200;

    /**
     * 穿山甲广告APPID
     **/
    public static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";

    /**
     * 穿山甲广告开屏代码
     **/
    public static final String OPEN_SCREEN_CODE_ID = "YOUR_OPEN_SCREEN_CODE_ID";

    /**
     * 穿山甲广告代码
     **/
    public static final String BANNER_HOME_CODE_ID = "YOUR_BANNER_HOME_CODE_ID";

    public static final String BANNER_CALCULATE_CODE_ID = "YOUR_BANNER_CALCULATE_CODE_ID";

    /**
     * For both width and height the standard value lies inside its range: width 22 ≤ 26 ≤ 30 and
     * height 12 ≤ 15 ≤ 18.
     */
    public static final int KICK_STANDARD_WIDTH = 26;
    public static final int KICK_STANDARD_HEIGHT = 15;
    public static final int KICK_MIN_WIDTH = 22;
    public static final int KICK_MIN_HEIGHT = 12;
    public static final int KICK_MAX_WIDTH = 30;
    public static final int KICK_MAX_HEIGHT = 18;
}

/*
 * Holds the SDK's fixed values: version strings, the config-map key names, result and orientation
 * codes, the gateway host with its endpoint paths, and local database names. MKHttpUtil sends
 * MK_SDK_VERSION and MK_CHANNEL in every signed request, and it looks up the game id through
 * MK_GAME_ID.
 */
package com.mk.overseas.sdk.util;

public class MKConstants {

        /**
         * Sent as the "sdk_version" field of each signed request; the DEVELOP variant is not read
         * by MKHttpUtil.
         */
        public static final String MK_SDK_VERSION = "1.4.0";
        public static final String MK_SDK_VERSION_DEVELOP = "1.4.0.1";
        /**
         * A key into MKOverseasSDK.getParamsMap(), not the id itself; MKHttpUtil uses it to fetch
         * the value it sends as "game_id".
         */
        public static final String MK_GAME_ID = "game_id";
        public static final String MK_LOGIN_KEY = "game_key";
        public static final String MK_PAY_SECRET = "game_secret";
        /**
         * Sent as the literal "channel" value in every signed request.
         */
        public static final String MK_CHANNEL = "0_0";
        public static final String NAVER_APP_ID = "naverClientId";
        public static final String NAVER_APP_KEY = "naverClientSecret";
        public static final String NAVER_CAFE_ID = "naverCafeID";
        /**
         * Pay result codes take the values 1 to 3, and the screen codes below use 0 and 1.
         */
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_CANCEL = 2;
        public static final int PAY_FAIL = 3;
        public static final int SCREEN_PORTRAIT = 0;
        public static final int SCREEN_LANDSCAPE = 1;

        /**
         * Base address; each HTTP_ path below is relative and begins with a slash.
         */
        public static final String HOSTNAME = "https://gateway.example";


        /**
         * Like every path in this class, it is relative to HOSTNAME.
         */
        public static final String HTTP_SETTING_INIT = "/login/android/hwinits";

        //游客登录
        public static final String HTTP_TOURIST_LOGIN = "/login/hwStandAlone";

        //第三方登录
        public static final String HTTP_THREAD_LOGIN = "/login/hwThirdAccount";

        //登录校验token登录
        public static final String HTTP_TOKEN_LOGIN = "/login/hw";

        //上报海外激活
        public static final String HTTP_ACTIVA_SDK = "/device/active";


        /**
         * 谷歌支付下单
         */
        public static final String HTTP_GOOGLE_ORDER = "/order/google/add";

        /**
         * 谷歌支付订单确认
         */
        public static final String HTTP_GOOGLE_ORDER_VERIFY = "/order/google/pay";

        /**
         * 谷歌支付订单收据上报
         */
        public static final String HTTP_GOOGLE_SUBS_RECOVER = "/order/google/reportReceipt";

        /**
         * 单机登录
         */
        public static final String HTTP_DJ_LOGIN = "/login/hwStandAlone";



        /**
         * 第三方账号绑定
         */
        public static final String HTTP_ACCOUNT_BIND = "/login/hwBindThirdAccount";

        /**
         * 推送token上报
         */
        public static final String HTTP_PUSH_TOKEN_COMMIT = "/message/hw/bindToken";



        /**
         * 问卷是否开启
         */
        public static final String HTTP_USER_SURVEY_INIT = "/survey/isOpen";

        /**
         * 问卷
         */
        public static final String HTTP_USER_SURVEY = "/survey/getSurvey";

        /**
         * 历史问卷
         */
        public static final String HTTP_USER_OLD_SURVEY = "/survey/getOldSurvey";



        /**
         * 数据库
         */
        public static final String DB_NAME = "LdSDK.sqlite";

        /**
         * 订单表
         */
        public static final String ORDER_TB_NAME = "order_list";

    }

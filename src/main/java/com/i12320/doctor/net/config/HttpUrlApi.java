/*
 * Holds the server endpoint addresses and reads or stores three address settings through SPUtils.
 * Every endpoint constant is a compile-time string built from BASE_URL, so the constants
 * themselves always begin with that base. getServer, getWxAccessTokenUrl and getWxUserInfoUrl each
 * read their setting through the private setting method and fall back to a built-in default.
 * setServer writes the base setting back to the same preferences file.
 */
package com.i12320.doctor.net.config;

import android.content.Context;

import com.i12320.doctor.utils.SPUtils;

/**
 * The server's addresses. Every address rests on BASE_URL; the "server" setting (debug screen) replaces that
 * base at request time, so the default reaches the stand-in server on this machine.
 */
public class HttpUrlApi {

    /**
     * Preferences key under which a replacement base address is stored.
     */
    public static final String SERVER_SETTING = "server";
    /**
     * Default base and prefix of every endpoint constant below; it ends in "/" so each path is
     * appended directly.
     */
    public static final String BASE_URL = "http://localhost:8320/";

    /**
     * Returns the stored base address, or BASE_URL when nothing or an empty string is stored.
     */
    public static String getServer(Context context) {
        return setting(context, SERVER_SETTING, BASE_URL);
    }

    /**
     * Stores the address as a String through SPUtils.put, which is the value getServer reads back.
     */
    public static void setServer(Context context, String server) {
        SPUtils.put(context, SERVER_SETTING, server);
    }

    /* sign in and registration */
    public static final String API_V_CODE = BASE_URL + "user/vcode";
    /**
     * Endpoint constants are concatenated with BASE_URL when compiled, so they keep that text even
     * after setServer stores another base.
     */
    public static final String API_DOCTOR_LOGIN = BASE_URL + "doctor/login";
    public static final String API_DOCTOR_GET_AREA = BASE_URL + "doctor/area";
    public static final String API_DOCTOR_GET_HOSPITAL = BASE_URL + "doctor/hospital";
    public static final String API_DOCTOR_GET_DEPMENT = BASE_URL + "doctor/department";
    public static final String API_DOCTOR_GET_DUTY = BASE_URL + "doctor/duty";
    public static final String API_DOCTOR_REGISTER = BASE_URL + "doctor/register";
    public static final String api_news_url_new = BASE_URL + "news/list";

    /* workbench */
    public static final String API_UPDATE_WORK_STATUS = BASE_URL + "doctor/workStatus";
    public static final String API_DOCTOR_PATIENT = BASE_URL + "doctor/patient";
    public static final String API_GET_CONSULT_UNREAD_MSG = BASE_URL + "consult/unreadMsg";

    /* phone consultations */
    public static final String API_DOCTOR_CALL_CONSULT = BASE_URL + "call/consult";
    public static final String API_DOCTOR_CALL_RECORD = BASE_URL + "call/record";
    public static final String API_DOCTOR_CALL_CONSULT_DETAIL = BASE_URL + "call/consultDetail";

    /* fetal-monitor consultations */
    public static final String API_CONSULT_URL = BASE_URL + "moni/consult";
    public static final String API_CONSULT_DETAIL_URL = BASE_URL + "moni/consultDetail";
    public static final String API_CONSULT_HEART_DETAIL_NEW_URL = BASE_URL + "moni/heartDetail";
    public static final String API_CONSULT_DOCTOR_REPLY = BASE_URL + "moni/reply";
    public static final String API_GET_CONSULT_DETAIL_FOR_CHOSP = BASE_URL + "chosp/consultDetail";
    public static final String API_GET_URGENT_PHONE_NO = BASE_URL + "chosp/urgentPhone";
    public static final String API_UPDATE_REPLY_STATE = BASE_URL + "chosp/replyState";
    public static final String API_GET_MY_OR_TODAY_CONSULT = BASE_URL + "chosp/myConsult";
    public static final String API_GET_END_TIME_CONSULT = BASE_URL + "chosp/endTimeConsult";
    public static final String API_GET_MY_RECOMMEND = BASE_URL + "chosp/recommend";
    public static final String API_GET_SHARE_LINK = BASE_URL + "chosp/shareLink";
    public static final String api_update_share_img = BASE_URL + "chosp/shareImg";

    /* text consultations */
    public static final String API_GET_CONSULT_ORDER_LIST = BASE_URL + "text/orderList";
    public static final String API_GET_TEXT_CONSULT_ORDER_DETAIL = BASE_URL + "text/orderDetail";
    public static final String API_GET_CHAT_RECORD_MSG = BASE_URL + "text/chatRecord";
    public static final String API_ADD_CHAT_RECORD_MSG = BASE_URL + "text/addChat";
    public static final String API_UPDATE_MSG_READ_FLAG = BASE_URL + "text/readFlag";
    public static final String API_FINISH_CONSULT = BASE_URL + "text/finish";

    /* income */
    public static final String API_ACCOUNT_BALANCE = BASE_URL + "income/balance";
    public static final String API_DOCTOR_INCOME_LIST = BASE_URL + "income/list";
    public static final String API_DOCTOR_WITHDRAWALS_LIST = BASE_URL + "income/withdrawals";
    public static final String API_GET_INCOME_DEP_LIST = BASE_URL + "income/dep";
    public static final String API_GET_INCOME_DEP_MY_DETAIL_LIST = BASE_URL + "income/depMyDetail";
    public static final String API_GET_INCOME_DEP_DOC_DETAIL_LIST = BASE_URL + "income/depDocDetail";
    public static final String API_USER_ACCOUN_MONEY_TX = BASE_URL + "income/withdraw";
    public static final String API_GET_BIND_PAY_ACCOUNT = BASE_URL + "income/payAccount";
    public static final String API_ADD_BIND_PAY_ACCOUNT = BASE_URL + "income/bindPayAccount";

    /* WeChat sign-in for binding a WeChat payout account: settings, by default WeChat's own addresses */
    public static final String WX_ACCESS_TOKEN_SETTING = "wx_access_token_url";
    public static final String WX_USERINFO_SETTING = "wx_userinfo_url";

    /**
     * Returns the stored token address, or the built-in default when the key is missing or empty.
     */
    public static String getWxAccessTokenUrl(Context context) {
        return setting(context, WX_ACCESS_TOKEN_SETTING, "https://api.weixin.qq.com/sns/oauth2/access_token");
    }

    /**
     * Returns the stored user-info address, or the built-in default when the key is missing or
     * empty.
     */
    public static String getWxUserInfoUrl(Context context) {
        return setting(context, WX_USERINFO_SETTING, "https://api.weixin.qq.com/sns/userinfo");
    }

    /**
     * Treats both a missing key (null from SPUtils.getString) and an empty string as unset, so
     * storing "" restores the default.
     */
    private static String setting(Context context, String key, String def) {
        String value = SPUtils.getString(context, key);
        return value == null || value.isEmpty() ? def : value;
    }
}

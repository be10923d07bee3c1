/*
 * Gathers shared string constants: a system settings action, chat app package names, intent extra
 * keys, an event name, server base URLs, sample media paths, a preference key and a success code.
 */
package com.dl.common.constant;

public class Params {
	/**
	 * Intent action that opens an application's details page in system settings.
	 */
	public static final String GOTO_SETTING = "android.settings.APPLICATION_DETAILS_SETTINGS";
	public static final String WX_PACKAGE = "com.tencent.mm";
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	/**
	 * Keys for intent extras; sender and receiver must use exactly these strings.
	 */
	public static final String INTENT_COMMON_TYPE = "type";
	public static final String INTENT_MONITOR_ID = "monitorId";
	public static final String INTENT_MONITOR_AVERAGE = "monitorAverage";
	public static final String INTENT_MONITOR_TIME = "monitorTime";
	public static final String INTENT_EXIT_TYPE = "exitType";
	public static final String INTENT_MOVE_COUNT = "moveCount";
	public static final String INTENT_END_TIME = "endTime";
	public static final String INTENT_RENT_MONEY = "rentMoney";
	public static final String INTENT_FILE_NAME = "fileName";

	public static final String EVENT_REFRESH_RECORD = "refresh_record";

	/**
	 * Each base URL ends with a slash so relative paths can be appended directly.
	 */
	public static final String FILE_BASE_URL = "http://api.service.example/";
	public static final String IMAGE_BASE_URL = "http://api.service.example/";
	public static final String NET_BASE_URL = "http://api.service.example/";

	/**
	 * TEST_IMG is a path relative to a base URL, while TEST_VIDEO is a complete URL.
	 */
	public static final String TEST_IMG = "/user/headImg/9ddb19d2447740c7adcf2c51602a4fcf.jpg";
	public static final String TEST_VIDEO = "http://9890.vod.myqcloud.com" +
			"/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";

	public final static String SP_IS_PUSH_OPEN      = "isPushOpen";
	/**
	 * Kept as a string value rather than a number.
	 */
	public static final String SUCCESS_CODE = "10000";
}

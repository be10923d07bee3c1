/*
 * Wraps a raw payment result map, copying its resultStatus, result and memo entries into fields
 * read through getters.
 */
package com.dl.common.bean;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		// A null map leaves all three fields null; other keys are ignored, and a missing key
		// leaves its field null.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	/**
	 * 获取支付状态
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * 获取详情
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * 获取结果
	 */
	public String getResult() {
		return result;
	}
}

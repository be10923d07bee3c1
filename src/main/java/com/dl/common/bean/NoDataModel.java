/*
 * Holds the code and msg that every response shares. BaseObserver compares code with
 * Params.SUCCESS_CODE, so a missing code counts as a failure.
 */
package com.dl.common.bean;

import java.io.Serializable;

/**
 * 接口返回的基本结构：{"code":"10000","msg":"..."}。
 * code 为字符串，等于 Params.SUCCESS_CODE 时表示成功；msg 为服务端的说明（有的接口在 msg 中带回业务数据，如支付订单串）。
 */
public class NoDataModel implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

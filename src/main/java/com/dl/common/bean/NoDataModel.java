package com.dl.common.bean;

import java.io.Serializable;

/**
 * 接口返回的基本结构：{"code":"10000","msg":"..."}。
 * code 为字符串，等于 Params.SUCCESS_CODE 时表示成功；msg 为服务端的说明（有的接口在 msg 中带回业务数据，如支付订单串）。
 */
public class NoDataModel implements Serializable {

    private String code;

    private String msg;

    public NoDataModel() {
    }

    public NoDataModel(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NoDataModel{code='" + code + "', msg='" + msg + "'}";
    }
}

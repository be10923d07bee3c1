package com.dl.common.bean;

/**
 * 带数据的返回结构：{"code":"10000","msg":"...","data":{...}}。data 可能为 null。
 */
public class BaseDataModel<T> extends NoDataModel {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseDataModel{code='" + getCode() + "', msg='" + getMsg() + "', data=" + data + "}";
    }
}

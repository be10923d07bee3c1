/*
 * Adds a generic data field, with a getter and no setter, to the inherited code and msg.
 */
package com.dl.common.bean;

/**
 * 带数据的返回结构：{"code":"10000","msg":"...","data":{...}}。data 可能为 null。
 */
public class BaseDataModel<T> extends NoDataModel {

    private T data;

    public T getData() {
        return data;
    }
}

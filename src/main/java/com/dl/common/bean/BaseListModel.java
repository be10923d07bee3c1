/*
 * Extends NoDataModel with the page's list and the server's total. total is an int field, so it
 * stays 0 if it is never set.
 */
package com.dl.common.bean;

import java.util.List;

/**
 * 列表返回结构：{"code":"10000","msg":"...","data":[...],"total":N}。
 * total 是服务端的总条数，不是本页条数（分页时用来判断是否还有更多）。
 */
public class BaseListModel<T> extends NoDataModel {

    private List<T> data;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}

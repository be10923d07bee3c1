/*
 * Turns a successful list response into the page's list and the total. A null data field is
 * replaced by a new empty ArrayList, so onSuccess never needs a null check.
 */
package com.dl.common.base;

import com.dl.common.bean.BaseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表接口的观察者，成功时 onSuccess 得到本页列表（不为 null）和服务端的总条数 total。回调顺序见 BaseObserver。
 */
public abstract class BaseListObserver<T> extends BaseObserver<BaseListModel<T>> {

    @Override
    void success(BaseListModel<T> model) {
        onSuccess(model.getData() == null ? new ArrayList<T>() : model.getData(), model.getTotal());
    }

    /**
     * 请求成功（code 为成功码）
     */
    public abstract void onSuccess(List<T> list, int total);
}

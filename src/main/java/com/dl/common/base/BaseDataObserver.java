/*
 * Takes the data field out of a successful response and passes it on. BaseObserver calls success
 * only when the code is the success code.
 */
package com.dl.common.base;

import com.dl.common.bean.BaseDataModel;

/**
 * 带数据接口的观察者，成功时 onSuccess 得到 data（可能为 null）。回调顺序见 BaseObserver。
 */
public abstract class BaseDataObserver<T> extends BaseObserver<BaseDataModel<T>> {

    @Override
    void success(BaseDataModel<T> model) {
        onSuccess(model.getData());
    }

    /**
     * 请求成功（code 为成功码）
     */
    public abstract void onSuccess(T data);
}

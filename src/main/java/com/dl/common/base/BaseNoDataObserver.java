/*
 * Passes the whole response to onSuccess, because these calls have no data field and the caller
 * may need msg.
 */
package com.dl.common.base;

import com.dl.common.bean.NoDataModel;

/**
 * 不带数据接口的观察者，成功时 onSuccess 得到整个返回（msg 中可能带业务数据）。回调顺序见 BaseObserver。
 */
public abstract class BaseNoDataObserver extends BaseObserver<NoDataModel> {

    @Override
    void success(NoDataModel model) {
        onSuccess(model);
    }

    /**
     * 请求成功（code 为成功码）
     */
    public abstract void onSuccess(NoDataModel model);
}

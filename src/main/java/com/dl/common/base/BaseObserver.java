/*
 * Implements RxJava's Observer. Every path that ends a request goes through the end() guard, so
 * onRequestEnd fires once no matter how the stream finishes. For example, onNext followed by
 * onComplete calls end twice, but only the first call counts. success is package-private, so only
 * subclasses in this package can supply it.
 */
package com.dl.common.base;

import com.dl.common.bean.NoDataModel;
import com.dl.common.constant.Params;
import com.dl.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口观察者的共同部分（BaseNoDataObserver、BaseDataObserver、BaseListObserver）。回调顺序：
 * 订阅时 onRequestStart；
 * code 等于 Params.SUCCESS_CODE：先 onRequestEnd，再 onSuccess；
 * 其他 code：onRequestEnd，并用 ToastUtil 提示服务端的 msg，不回调 onSuccess；
 * 请求或解析出错：先 onRequestEnd，再 onFailure(e)。
 * onRequestEnd 先于 onSuccess/onFailure，页面在后两者中设置的空页面/错误页面不会被关闭加载的操作覆盖。
 */
abstract class BaseObserver<M extends NoDataModel> implements Observer<M> {

    /**
     * Reset in onSubscribe, so a new subscription on the same observer gets its own onRequestEnd.
     */
    private boolean ended;

    @Override
    public void onSubscribe(Disposable d) {
        ended = false;
        onRequestStart();
    }

    @Override
    public void onNext(M model) {
        end();
        if (Params.SUCCESS_CODE.equals(model.getCode())) {
            success(model);
        } else {
            // A null or empty msg falls back to the fixed warning text. On this path neither
            // onSuccess nor onFailure is called.
            ToastUtil.warn(model.getMsg() == null || model.getMsg().isEmpty()
                    ? "请求失败" : model.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        end();
        onFailure(e);
    }

    @Override
    public void onComplete() {
        end();
    }

    private void end() {
        if (!ended) {
            ended = true;
            onRequestEnd();
        }
    }

    /**
     * code 为成功码时，把结果交给子类的 onSuccess
     */
    abstract void success(M model);

    /**
     * 请求开始
     */
    public abstract void onRequestStart();

    /**
     * 请求失败（网络、服务器或解析错误）
     */
    public abstract void onFailure(Throwable e);

    /**
     * 请求结束，每次请求只回调一次
     */
    public abstract void onRequestEnd();
}

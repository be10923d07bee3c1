package com.dl.common.base;

import com.dl.common.bean.BaseListModel;
import com.dl.common.constant.Params;
import com.dl.common.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表接口的观察者，onSuccess 得到本页列表（不为 null）和服务端的总条数 total。回调顺序：
 * 订阅时 onRequestStart；
 * code 等于 Params.SUCCESS_CODE：先 onRequestEnd，再 onSuccess(list, total)；
 * 其他 code：onRequestEnd，并用 ToastUtil 提示服务端的 msg，不回调 onSuccess；
 * 请求或解析出错：先 onRequestEnd，再 onFailure(e)。
 * onRequestEnd 先于 onSuccess/onFailure，页面在后两者中设置的空页面/错误页面不会被关闭加载的操作覆盖。
 */
public abstract class BaseListObserver<T> implements Observer<BaseListModel<T>> {

    private boolean ended;

    @Override
    public void onSubscribe(Disposable d) {
        ended = false;
        onRequestStart();
    }

    @Override
    public void onNext(BaseListModel<T> model) {
        end();
        if (model != null && Params.SUCCESS_CODE.equals(model.getCode())) {
            onSuccess(model.getData() == null ? new ArrayList<T>() : model.getData(), model.getTotal());
        } else {
            ToastUtil.warn(model == null || model.getMsg() == null || model.getMsg().isEmpty()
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
     * 请求开始
     */
    public abstract void onRequestStart();

    /**
     * 请求成功（code 为成功码）
     */
    public abstract void onSuccess(List<T> list, int total);

    /**
     * 请求失败（网络、服务器或解析错误）
     */
    public abstract void onFailure(Throwable e);

    /**
     * 请求结束，每次请求只回调一次
     */
    public abstract void onRequestEnd();
}

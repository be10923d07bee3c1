/*
 * BasePresenter expects attachView before detachView, because detaching wraps the view that was
 * attached.
 */
package com.dl.common.base;

/**
 * MVP 逻辑层：页面创建时绑定视图，销毁时解绑。
 */
public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();
}

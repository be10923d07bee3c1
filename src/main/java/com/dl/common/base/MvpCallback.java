/*
 * Page base classes get their view and presenter through these two factory methods.
 */
package com.dl.common.base;

/**
 * 由 MVP 页面基类实现：页面提供自己的 View 与 Presenter。
 */
public interface MvpCallback<V extends IView, P extends IPresenter<V>> {

    V createView();

    P createPresenter();
}

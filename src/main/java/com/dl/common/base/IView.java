/*
 * Each show call has a matching dismiss call. Every method returns void, which BasePresenter's
 * detached proxy relies on when it answers every call with null.
 */
package com.dl.common.base;

/**
 * MVP 视图层：页面（Activity/Fragment）对外提供的加载、错误和提示方法，Presenter 通过 mView 调用。
 */
public interface IView {

    /**
     * 普通提示
     */
    void showMessage(String message);

    /**
     * 弹窗形式的加载框
     */
    void showDialogLoading();

    void dismissDialogLoading();

    /**
     * 页面形式的加载（LoadingLayout）
     */
    void showUILoading();

    void dismissUILoading();

    /**
     * 页面形式的错误（LoadingLayout 的错误页，可重试）
     */
    void errorUI();

    /**
     * 提示形式的错误
     */
    void errorDialog(String errorMsg);
}

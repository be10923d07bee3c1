/*
 * Holds the view and the model for one page. Subclasses make requests through mModel and report
 * results on mView. detachView replaces the real view with a dynamic proxy built from the view's
 * own IView interfaces. Later calls on mView still compile and run, but they have no effect.
 */
package com.dl.common.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Presenter 基类。
 * attachView 时保存视图并创建 Model（createModel），之后的请求都通过 mModel 发出，结果交给 mView。
 * detachView 后 mView 换成一个什么都不做的空视图：页面销毁后才返回的请求回调不会再操作已销毁的页面，
 * 也不会因为 mView 为 null 而崩溃。
 */
public abstract class BasePresenter<V extends IView, M extends IModel> implements IPresenter<V> {

    protected V mView;

    protected M mModel;

    /**
     * 创建本页面的 Model
     */
    protected abstract M createModel();

    @Override
    public void attachView(V view) {
        this.mView = view;
        // The model is created only on the first attach. Attaching a new view later keeps the same
        // model.
        if (mModel == null) {
            mModel = createModel();
        }
    }

    @Override
    public void detachView() {
        // Needs an earlier attachView, because emptyView reads the class of the view that is
        // current at this point.
        mView = emptyView(mView);
    }

    /**
     * 生成与 view 实现相同视图接口、但所有方法都不执行任何操作的空视图
     */
    @SuppressWarnings("unchecked")
    private V emptyView(V view) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        collectInterfaces(view.getClass(), interfaces);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object's methods also come through the proxy. equals and hashCode use identity,
                // so the proxy can still be stored in sets and maps, and toString returns a fixed
                // name.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "DetachedView";
                    }
                }
                // 视图接口的方法都没有返回值
                return null;
            }
        };
        // The view's own class loader is used, so the interfaces it names resolve the same way for
        // the proxy.
        return (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), handler);
    }

    private static void collectInterfaces(Class<?> clazz, Set<Class<?>> out) {
        // Walks up the superclass chain because a page's base class, not the page itself, may
        // declare the view interface, and getInterfaces lists only interfaces declared directly.
        // The LinkedHashSet drops repeats and keeps the order they were found in.
        while (clazz != null) {
            for (Class<?> i : clazz.getInterfaces()) {
                // 只需要视图接口（IView 及其子接口），其余接口（Activity/Fragment 的回调等）不代理
                if (IView.class.isAssignableFrom(i)) {
                    out.add(i);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}

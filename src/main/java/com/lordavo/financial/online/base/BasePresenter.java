/*
 * Holds the presenter's view only through a weak reference, so the view can be collected while a
 * request is still running, and lets the view be attached, read and detached.
 */
package com.lordavo.financial.online.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * desc：Presenter基类，通过关联View改变界面数据，关联M修改数据,
 */
public abstract class BasePresenter<T extends BaseView> {

    protected Reference<T> viewRef; //View接口类型弱引用

    public void attachView(T view) {
        // Replaces any view attached earlier.
        viewRef = new WeakReference<>(view); //建立关联
    }

    //获取View
    protected T getView() {
        // Returns null before attachView, after detachView and once the view has been collected,
        // so callers must check before use.
        return viewRef == null ? null : viewRef.get();
    }

    //判断是否与View建立关联
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        //取消关联，防止内存泄露
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}

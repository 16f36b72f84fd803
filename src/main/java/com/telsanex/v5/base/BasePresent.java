/*
 * Presenter base that holds its view through a weak reference between attchView and detachView.
 * After detach, or after the view is collected, viewRef or its referent is null, so subclasses
 * must check before use.
 */
package com.telsanex.v5.base;

import java.lang.ref.WeakReference;

public abstract class BasePresent<T> {
    protected WeakReference<T> viewRef;

    public void attchView(T v) {
        viewRef = new WeakReference<T>(v);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = null;
    }
}

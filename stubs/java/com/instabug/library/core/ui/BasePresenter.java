package com.instabug.library.core.ui;

import java.lang.ref.WeakReference;

/**
 * Stands in for the Instabug SDK's BasePresenter: holds its view weakly, so a gone screen is not
 * kept alive.
 */
public class BasePresenter<V extends BaseContract.View> {
    protected final WeakReference<V> view;

    public BasePresenter(V view) {
        this.view = new WeakReference<>(view);
    }
}

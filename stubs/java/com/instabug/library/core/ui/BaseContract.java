package com.instabug.library.core.ui;

/**
 * Stands in for the Instabug SDK's BaseContract: the types of a screen's view and presenter.
 */
public interface BaseContract {
    interface View<V> {
    }

    interface Presenter {
    }
}

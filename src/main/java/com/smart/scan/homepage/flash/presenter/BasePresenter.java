/*
 * Holds a view between attachView and detachView; null otherwise.
 */
package com.smart.scan.homepage.flash.presenter;

public class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}

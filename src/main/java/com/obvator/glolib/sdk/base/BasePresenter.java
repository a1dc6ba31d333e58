/*
 * Common presenter contract: a presenter holds its view between attachView and detachView.
 */
package com.obvator.glolib.sdk.base;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}

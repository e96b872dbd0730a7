/*
 * Generic hook through which a presenter is bound to a view of type T.
 */
package com.seldera.view.viewInterface;

public interface IPresenter<T> {
    void setView(T view);
}

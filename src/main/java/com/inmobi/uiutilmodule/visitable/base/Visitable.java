package com.inmobi.uiutilmodule.visitable.base;

/**
 * T is the factory type that maps this item to its view type.
 */
public interface Visitable<T> {

    /**
     * Return the View type for the current {@link Visitable} object.
     *
      * @param typeFactory view type mapper.
     * @return the view type
     */
    int type(T typeFactory);
}

package com.inmobi.installer.core;

/**
 * Lifts an operator into an observable: the subscriber of the child is turned into a subscriber of the parent by the
 * operator and then subscribed to the parent.
 *
 * @param <T>
 *      The type of the Observable being operated on.
 * @param <R>
 *      The type of the Observable produced by the operation.
 */
public final  class OnSubscribeLift<T, R> implements ObservableSource.OnSubscribe<R> {

    // Observable that has subscribe() called on it first
    public final ObservableSource.OnSubscribe<T> parent;
    public final ObservableSource.Operator<? extends R, ? super T> operator;

    /**
     * Creates an Observable operator to lift a subscriber as {@link ObservableSource.Operator} into another
     * {@link ObservableSource.Operator} of a different type.
     *
     * @param parent
     *        the parent Observable on which we register the child subscribers
     * @param operator
     *        the {@link ObservableSource.Operator} that turns the child subscriber into the parent one
     */
    public OnSubscribeLift(ObservableSource.OnSubscribe<T> parent, ObservableSource.Operator<? extends R, ? super T> operator) {
        this.parent = parent;
        this.operator = operator;
    }

    @Override
    public void call(Subscriber<? super R> t) {
        // If building the lifted subscriber fails, or st.onError throws, the error goes to the
        // child t.
        try {
            Subscriber<? super T> st = RxHooks.onObservableLift(operator).call(t);
            try {
                // onStart runs before the parent is subscribed, so setup happens before any value
                // can arrive.
                st.onStart();
                parent.call(st);
            } catch (Throwable e) {
                // errors of the parent are delivered to the lifted subscriber
                Exceptions.throwIfFatal(e);
                st.onError(e);
            }
        } catch (Throwable e) {
            // Only errors that throwIfFatal lets through reach onError.
            Exceptions.throwIfFatal(e);
            t.onError(e);
        }
    }

}

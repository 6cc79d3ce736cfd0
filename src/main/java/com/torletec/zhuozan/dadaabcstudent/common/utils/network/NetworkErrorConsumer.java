/*
 * Adapts the shared error consumer from the other package to an abstract handleFail in this
 * package. Every error is passed straight to that delegate, which decides what to do with it.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils.network;

import com.torletec.zhuozan.framwork.network.exception.RpcHttpException;

import io.reactivex.functions.Consumer;

/**
 * The name the presenters use for {@link com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer},
 * which does the work: a refused session logs out, a server error reaches handleFail. The screens
 * here take the error as non-null, so any other failure reaches them as one with code -1 and no
 * message.
 */
public abstract class NetworkErrorConsumer implements Consumer<Throwable> {

    /**
     * Built per instance; it is the only route by which the delegate reaches this class's
     * handleFail.
     */
    private final com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer consumer =
            new com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer() {
                @Override
                public void handleFail(RpcHttpException e) {
                    NetworkErrorConsumer.this.handleFail(e != null ? e : new RpcHttpException(-1, null));
                }
            };

    @Override
    public void accept(Throwable t) {
        // The delegate decides which errors reach handleFail; this class adds only the replacement
        // for a null exception.
        consumer.accept(t);
    }

    public abstract void handleFail(RpcHttpException e);
}

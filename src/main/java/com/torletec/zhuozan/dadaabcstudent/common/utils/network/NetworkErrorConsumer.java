package com.torletec.zhuozan.dadaabcstudent.common.utils.network;

import com.torletec.zhuozan.framwork.network.exception.RpcHttpException;

import io.reactivex.functions.Consumer;

/**
 * The name the presenters use for {@link com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer},
 * which does the work: a refused session logs out, a server error reaches handleFail, any other
 * failure reaches handleFail with null and shows the generic toast. Declared in Java so Kotlin
 * subclasses may take the error as nullable or not.
 */
public abstract class NetworkErrorConsumer implements Consumer<Throwable> {

    private final com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer consumer =
            new com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer() {
                @Override
                public void handleFail(RpcHttpException e) {
                    NetworkErrorConsumer.this.handleFail(e);
                }
            };

    @Override
    public void accept(Throwable t) {
        consumer.accept(t);
    }

    public abstract void handleFail(RpcHttpException e);
}

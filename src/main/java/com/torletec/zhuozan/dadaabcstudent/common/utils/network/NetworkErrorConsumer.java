package com.torletec.zhuozan.dadaabcstudent.common.utils.network;

import com.torletec.zhuozan.framwork.network.exception.RpcHttpException;

/**
 * The name most callers use for {@link com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer};
 * handleFail gets null when the failure was not a server error.
 */
public abstract class NetworkErrorConsumer extends com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer {

    @Override
    public abstract void handleFail(RpcHttpException e);
}

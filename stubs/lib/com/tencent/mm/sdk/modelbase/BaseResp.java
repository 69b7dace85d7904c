/*
 * Stand-in for the WeChat open SDK (payment): base of the responses WeChat sends back, only the
 * members this app calls.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    /** One of ErrCode. */
    public int errCode;

    /** The command this responds to, see ConstantsAPI. */
    public abstract int getType();
}

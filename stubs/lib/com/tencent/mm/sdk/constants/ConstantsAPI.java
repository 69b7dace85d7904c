/*
 * Stand-in for the WeChat open SDK (payment): command type constants, only the members this app
 * calls.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    /** Type of the response to a PayReq. */
    int COMMAND_PAY_BY_WX = 5;
}

/*
 * Stand-in for the WeChat open SDK (payment): base of the requests sent to WeChat, only the
 * members this app calls.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

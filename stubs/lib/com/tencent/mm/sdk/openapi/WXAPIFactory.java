/*
 * Stand-in for the WeChat open SDK (payment): creates the IWXAPI, only the members this app
 * calls. WeChat is never present, so nothing is ever paid: every request is answered with
 * ErrCode.ERR_USER_CANCEL, delivered on the main thread to the handler last given to
 * handleIntent (as WeChat would answer through the app's entry activity).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.ref.WeakReference;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi();
    }

    private static class WXApi implements IWXAPI {

        /** Handler given to handleIntent most recently, by any IWXAPI of the app. */
        private static WeakReference<IWXAPIEventHandler> sHandler;

        /** There is no WeChat to register the app id with. */
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            sHandler = new WeakReference<IWXAPIEventHandler>(handler);
            // No intent here ever carries a WeChat request or response.
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final IWXAPIEventHandler handler = sHandler == null ? null : sHandler.get();
            if (handler == null
                    || (handler instanceof Activity && ((Activity) handler).isFinishing())) {
                return false;
            }
            final int type = req instanceof PayReq ? ConstantsAPI.COMMAND_PAY_BY_WX : 0;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    handler.onResp(resp);
                }
            });
            return true;
        }
    }
}

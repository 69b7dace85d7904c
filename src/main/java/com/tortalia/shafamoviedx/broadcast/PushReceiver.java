/*
 * Forwards push events to MyPushService's static handler. Action 10001 turns the payload bytes
 * into a string and sends it under json as RECEIVE_MESSAGE; action 10002 sends the client id under
 * clientid as RECEIVE_SENDCLIENTID. Any other action is ignored.
 */
package com.tortalia.shafamoviedx.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.service.MyPushService;

/**消息推送后台接受事件处理类
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decoded with the platform default charset; an empty string sends nothing.
				String jsonStr = new String(payload);
				if(jsonStr!=null&&!jsonStr.equals("")){
					Log.d("jsonStr","jsonStr:"+jsonStr);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("json",jsonStr);
					msg.what = Constants.RECEIVE_MESSAGE;
					msg.setData(b);
					MyPushService.mHandler.sendMessage(msg);
					}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("CCCCCCCCCCCCCCCCCCCclientid","Got ClientID:"+cid);
			// The client id is forwarded as received, with no null or empty check.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("clientid",cid);
			msg.what = Constants.RECEIVE_SENDCLIENTID;
			msg.setData(b);
			MyPushService.mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

}

/*
 * Builds a MessageBean from a push JSON string by copying fields by key, marking it unread,
 * stamping the current time and attaching the given user id.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.MessageBean;

/**
 * 消息工具类
 * 
 * 
 */
public class MessageUtil {
	
	public static int itemCount = 50;
	
	/**
	 * 根据push传递的json生成MessageBean
	 * 
	 * @param json
	 * @param context
	 * @param userid
	 * @return
	 */
	static public MessageBean getMessageByPushJSON(String json,
			Context context, String userid) {
		MessageBean bean = null;
		// Any exception, such as malformed JSON or a null parse result, shows the raw JSON in a
		// short toast and returns null, so callers must check for null.
		try {
			JSONObject jsonobj = JSON.parseObject(json);
			bean = new MessageBean();
			bean.setIsRead(0);
			bean.setTime(DateUtil.getCurrentTime());
			// fastjson getString returns null for a missing key, so absent fields become null
			// rather than failing.
			bean.setTitle(jsonobj.getString("title"));
			bean.setContent(jsonobj.getString("content"));
			bean.setType(jsonobj.getString("type"));
			bean.setInfoType(jsonobj.getString("infoType"));
			bean.setDesc(jsonobj.getString("desc"));
			bean.setImgUrl(jsonobj.getString("imgUrl"));
			bean.setPushWay(jsonobj.getString("pushWay"));
			bean.setUserid(userid);
		} catch (Exception e) {
			Toast.makeText(context, json, 0).show();
			bean = null;
		}
		
		return bean;
	}
}

/*
 * Builds a paged MessageListResponse. Status fields come from the top level, while the paging
 * counts and the record list come from the nested pageBean object.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.MessageListBean;
import com.tortalia.shafamoviedx.response.MessageListResponse;

public class MessageListParser extends BaseParser<MessageListResponse> {

	@Override
	public MessageListResponse parse(String response) {
		MessageListResponse mResponse = new MessageListResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// Paging data sits one level down; without a pageBean object this is null and the next
		// read throws.
		JSONObject objectPage = object.getJSONObject("pageBean");
		mResponse.pageCount = objectPage.getIntValue("pageCount");
		mResponse.pageSize = objectPage.getIntValue("pageSize");
		mResponse.recordCount = objectPage.getIntValue("recordCount");
		JSONArray mListArray = objectPage.getJSONArray("recordList");
		// Each recordList element binds to one MessageListBean by key name.
		mResponse.recordList = JSON.parseArray(mListArray.toString(), MessageListBean.class);
		
		return mResponse;
	}

}

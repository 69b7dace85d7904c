/*
 * Reads a paged comment reply: errCode and msg from the top level, then the paging counts and the
 * comment records from the nested pageBean object.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.CommentBean;
import com.tortalia.shafamoviedx.response.CommentResponse;

public class CommentParser extends BaseParser<CommentResponse>{

    @Override
    public CommentResponse parse(String json) {
        CommentResponse mResponse = new CommentResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // Paging data lives one level down. The reply must contain pageBean, because each
        // following read dereferences objectPage.
        JSONObject objectPage = object.getJSONObject("pageBean");
        mResponse.pageCount = objectPage.getIntValue("pageCount");
        mResponse.pageSize = objectPage.getIntValue("pageSize");
        mResponse.recordCount = objectPage.getIntValue("recordCount");
        JSONArray mListArray = objectPage.getJSONArray("recordList");
        // Records come from pageBean.recordList, not from a top-level list, and are bound to
        // CommentBean by field name.
        mResponse.recordList = JSON.parseArray(mListArray.toString(), CommentBean.class);

        return mResponse;
    }
}

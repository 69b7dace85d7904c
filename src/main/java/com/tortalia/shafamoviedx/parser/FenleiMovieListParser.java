/*
 * Parses a paged movie list: errCode and msg at the top level, then page counts and records inside
 * pageBean, with each record bound to a PianKuMovieBean. The layout matches the one CommentParser
 * reads, with a different bean type.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PianKuMovieBean;
import com.tortalia.shafamoviedx.response.FenleiMovieListResponse;

public class FenleiMovieListParser extends BaseParser<FenleiMovieListResponse>{

    @Override
    public FenleiMovieListResponse parse(String json) {
        FenleiMovieListResponse mResponse = new FenleiMovieListResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // pageBean must be present, since every paging read and the record list below go through
        // objectPage.
        JSONObject objectPage = object.getJSONObject("pageBean");
        mResponse.pageCount = objectPage.getIntValue("pageCount");
        mResponse.pageSize = objectPage.getIntValue("pageSize");
        mResponse.recordCount = objectPage.getIntValue("recordCount");

        JSONArray mListArray = objectPage.getJSONArray("recordList");
        // recordList is re-serialized and parsed as PianKuMovieBean. An empty array gives an empty
        // list.
        mResponse.recordList = JSON.parseArray(mListArray.toString(), PianKuMovieBean.class);

        return mResponse;
    }
}

/*
 * Reads four filter arrays from one reply (Navigation, Category, Area and Age) and binds each to a
 * list of type beans on FenLeiTypeResponse, together with errCode and msg.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PianKuMovieTopTypeBean;
import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;
import com.tortalia.shafamoviedx.response.FenLeiTypeResponse;

public class FenleiTypeParser extends BaseParser<FenLeiTypeResponse> {

    @Override
    public FenLeiTypeResponse parse(String json) {
        FenLeiTypeResponse mResponse = new FenLeiTypeResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // Each of the four arrays must be in the reply. A missing key leaves its JSONArray null,
        // and toString then throws.
        JSONArray mListArray = object.getJSONArray("Navigation");
        // Navigation uses PianKuMovieTopTypeBean, while the other three arrays use
        // PianKuMovieTypeBean.
        mResponse.Navigation = JSON.parseArray(mListArray.toString(), PianKuMovieTopTypeBean.class);
        JSONArray mListArray1 = object.getJSONArray("Category");
        mResponse.Category = JSON.parseArray(mListArray1.toString(), PianKuMovieTypeBean.class);
        JSONArray mListArray2 = object.getJSONArray("Area");

        // The Area array is stored in the Lang field, so code reading Lang gets the Area entries.
        mResponse.Lang = JSON.parseArray(mListArray2.toString(), PianKuMovieTypeBean.class);
        JSONArray mListArray3 = object.getJSONArray("Age");

        mResponse.Age = JSON.parseArray(mListArray3.toString(), PianKuMovieTypeBean.class);
        return mResponse;
    }
}

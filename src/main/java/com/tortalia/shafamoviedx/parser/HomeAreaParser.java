/*
 * Builds the home page sections from a reply whose list holds sections, each with its own nested
 * list. Sections are first bound generically to HomeAreaBean with HomeAreaListBean items. Then,
 * for each section, the raw JSON is read again and the items are replaced by richer subtype beans
 * chosen by the section Type. Type "1" items become HTML or URL activity beans, Type "0" items
 * become movie beans, and any other type ends with an empty item list.
 */
package com.tortalia.shafamoviedx.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.HomeAreaBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListMovieBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListOtherActivityBean;
import com.tortalia.shafamoviedx.bean.HomeAreaListOtherUrlBean;
import com.tortalia.shafamoviedx.response.HomeAreaResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeAreaParser extends BaseParser<HomeAreaResponse>{

    @Override
    public HomeAreaResponse parse(String json) {
        HomeAreaResponse mResponse = new HomeAreaResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        JSONArray mListArray = object.getJSONArray("list");
        mResponse.homeAreaList = JSON.parseArray(mListArray.toString(), HomeAreaBean.class);
        Log.d("homeAreaList.size", mResponse.homeAreaList.size()+"");
        // Walks the raw array by index in step with homeAreaList. Both come from the same array,
        // so index i names the same section in each.
        for(int i = 0; i < mListArray.size(); i++){
            JSONObject jsonObj = mListArray.getJSONObject(i);
            JSONArray mListArrayList = jsonObj.getJSONArray("list");
            // bean and homeAreaList.get(i) are the same object. Name and Type are set from the raw
            // keys next, and getType below reads the value set there.
            HomeAreaBean bean = mResponse.homeAreaList.get(i);
            mResponse.homeAreaList.get(i).setName(jsonObj.getString("Name"));
            mResponse.homeAreaList.get(i).setType(jsonObj.getString("Type"));
            Log.d("jsonObj.getString(Name)", jsonObj.getString("Name"));
            // Generic items are parsed first, so their shared Img, Name and Id can be copied into
            // the typed beans built below.
            mResponse.homeAreaList.get(i).list = JSON.parseArray(mListArrayList.toString(), HomeAreaListBean.class); //存放列表信息
            String type = bean.getType();
            // Starts empty. A section whose Type is neither "1" nor "0" keeps this empty list, and
            // a null Type makes the equals call throw.
            List<HomeAreaListBean> beanList = new ArrayList<>();
            if(type.equals("1")){
                for(int j = 0; j < mListArrayList.size(); j++){
                    HomeAreaListBean listBean = mResponse.homeAreaList.get(i).list.get(j);
                    JSONObject jsonListObj = mListArrayList.getJSONObject(j);
                    // Within an activity section each item picks its own form: item Type "0"
                    // carries an HTML body and any other value carries a Url. Both forms keep the
                    // item's Type string.
                    if(jsonListObj.getString("Type").equals("0")){
                        // 内容为HTML
                        HomeAreaListOtherActivityBean movieBean = new HomeAreaListOtherActivityBean(listBean.getImg(),listBean.getName(),listBean.getId(), jsonListObj.getString("Type"), jsonListObj.getString("HTML"));
                        beanList.add(movieBean);
                    } else {
                        //链接为url
                        HomeAreaListOtherUrlBean movieBean = new HomeAreaListOtherUrlBean(listBean.getImg(),listBean.getName(),listBean.getId(), jsonListObj.getString("Type"), jsonListObj.getString("Url"));
                        beanList.add(movieBean);
                    }


                }
            } else if(type.equals("0")){ // 电影列表
                // Only movie sections copy More and classifyType onto the section.
                mResponse.homeAreaList.get(i).setMore(jsonObj.getString("More"));
                mResponse.homeAreaList.get(i).setClassifyType(jsonObj.getString("classifyType"));
                for(int j = 0; j < mListArrayList.size(); j++){
                    HomeAreaListBean listBean = mResponse.homeAreaList.get(i).list.get(j);
                    JSONObject jsonListObj = mListArrayList.getJSONObject(j);
                    Log.d("jsonObj.getString(score)", jsonListObj.getString("Score") + "");
                    // Each movie bean combines the generic item's Img, Name and Id with Score,
                    // Tag, TagColor, Title and four privilege fields read straight from the raw
                    // item.
                    HomeAreaListMovieBean movieBean = new HomeAreaListMovieBean(listBean.getImg(),listBean.getName(),listBean.getId(), jsonListObj.getString("Score"), jsonListObj.getString("Tag"),jsonListObj.getString("TagColor"),jsonListObj.getString("Title"),jsonListObj.getString("privilege"),jsonListObj.getString("privilege_enddate"),jsonListObj.getString("privilege_price"),jsonListObj.getString("privilege_startdate"));
                    beanList.add(movieBean);
                }
            }
            // Replaces the generic items with the typed list. For example, a Type "0" section with
            // three items ends with three HomeAreaListMovieBean entries, while a Type "2" section
            // ends with none.
            mResponse.homeAreaList.get(i).list = beanList;


        }
        return mResponse;
    }
}

/*
 * Parses JSON into an instance of a class named at run time by its fully qualified name.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;

/**
 * Json解析为对象,全部使用fastjson
 */
public class JsonParseToObject {
    public Object AllJsonParseToObject(String json, String packageAddress){
        Object parseObject = null;
        try {
            // An unknown class name is only printed as a stack trace, and the method then returns
            // null.
            parseObject = JSON.parseObject(json,Class.forName(packageAddress));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return parseObject;
    }

}

package com.tortalia.shafamoviedx.parser;

/**
 * 所有解析类的基类：把服务器返回的 JSON 字符串解析成对应的 Response。
 */
public abstract class BaseParser<T> {

	public abstract T parse(String json);

}

/*
 * Bundles what one server call needs: the interface definition, the parameter map, the parser for
 * the response and, for some calls, a phone number. Fields are set only by the constructors and
 * are read through getters.
 */
package com.tortalia.shafamoviedx.network;

import com.tortalia.shafamoviedx.parser.BaseParser;

import java.util.Map;

/**
 * 一次接口请求：接口路径、参数和解析返回结果的解析类。验证码接口另带手机号，拼接在路径之后。
 */
public class Request {

	private ServerInterfaceDefinition serverInterfaceDefinition;
	private Map<String, String> paramsMap;
	private BaseParser<?> jsonParser;
	private String phone;

	public Request(ServerInterfaceDefinition serverInterfaceDefinition, Map<String, String> paramsMap,
			BaseParser<?> jsonParser) {
		this.serverInterfaceDefinition = serverInterfaceDefinition;
		this.paramsMap = paramsMap;
		this.jsonParser = jsonParser;
	}

	public Request(ServerInterfaceDefinition serverInterfaceDefinition, Map<String, String> paramsMap,
			BaseParser<?> jsonParser, String phone) {
		this(serverInterfaceDefinition, paramsMap, jsonParser);
		// The three-argument constructor leaves this null, so readers of getPhone must handle
		// null.
		this.phone = phone;
	}

	public ServerInterfaceDefinition getServerInterfaceDefinition() {
		return serverInterfaceDefinition;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public BaseParser<?> getJsonParser() {
		return jsonParser;
	}

	public String getPhone() {
		return phone;
	}
}

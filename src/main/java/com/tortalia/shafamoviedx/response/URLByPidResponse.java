/*
 * Holds the url string that URLByPidParser copies from the reply.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 通过pid获取电影播放地址
 */
public class URLByPidResponse extends BaseResponse {

    public String url;

}

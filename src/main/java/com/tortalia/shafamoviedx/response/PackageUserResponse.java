/*
 * Holds an integer isPckageUser and an endTime string beside the status.
 */
package com.tortalia.shafamoviedx.response;

public class PackageUserResponse extends BaseResponse {
    public int isPckageUser;
    public String endTime;

}

/*
 * Holds an orderId string and an integer result beside the status.
 */
package com.tortalia.shafamoviedx.response;

public class PackageOrderResponse extends BaseResponse {

    public String orderId;
    public int result;
}

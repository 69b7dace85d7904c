/*
 * Pulls three fields out of a semicolon-separated key={value} string; each field stays an empty
 * string when rawResult is null or the key is missing.
 */
package com.tortalia.alipay;

/**
 * 解析支付宝 PayTask.pay() 返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class Result {

    public String resultStatus = "";
    public String memo = "";
    public String result = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /** 取 key={value} 中花括号内的内容，找不到时返回空串 */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (true) {
            int idx = raw.indexOf(prefix, from);
            if (idx < 0) {
                break;
            }
            // 只认段首的 key（串首或紧跟在 ';' 之后）
            if (idx == 0 || raw.charAt(idx - 1) == ';') {
                start = idx + prefix.length();
                break;
            }
            from = idx + 1;
        }
        if (start < 0) {
            return "";
        }
        // Example: in resultStatus={9000};memo={}, the resultStatus value starts at 14 and ends at
        // the '};' at 18, giving 9000. The last segment has no '};' after it, so its final '}'
        // ends it, and memo gives an empty string.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // When no '}' follows the start, as in memo={abc at the end, end falls before start and
        // the value is empty.
        if (end < start) {
            return "";
        }
        return raw.substring(start, end);
    }
}

/*
 * Walks the XML once and copies the text of any content, sign and is_success elements into a new
 * SignedOrderInfo. Other elements are ignored, and a later element with one of these names
 * replaces the earlier value. Any parse failure gives null rather than a half-filled object.
 */
package com.tortalia.alipay;

import android.util.Xml;

import com.tortalia.shafamoviedx.bean.SignedOrderInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 用 XmlPullParser 解析服务器返回的已签名支付宝订单 XML（content / sign / is_success 节点）。
 */
public class AlipayPullXML {

    /**
     * @param xml 服务器返回的 XML
     * @return 解析结果；xml 为空或格式错误时返回 null
     */
    public static SignedOrderInfo pullParseXML(String xml) {
        if (xml == null || xml.length() == 0) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            SignedOrderInfo info = new SignedOrderInfo();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("content".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag.
                        // An element that holds child elements throws instead, which ends in null
                        // below.
                        info.setContent(parser.nextText());
                    } else if ("sign".equals(name)) {
                        info.setSign(parser.nextText());
                    } else if ("is_success".equals(name)) {
                        info.setIs_success(parser.nextText());
                    }
                }
                eventType = parser.next();
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

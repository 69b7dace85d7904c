/*
 * Builds the parameterised requests that the app sends to its server, one factory method per
 * server operation. Each method creates a fresh parser for that operation's response, fills a new
 * HashMap with the call's arguments under the key names the server expects, and passes the
 * operation constant from ServerInterfaceDefinition, the map and the parser to a new Request,
 * which it returns unchanged. Calls share no state, because each call gets its own map and parser.
 * The only instance state is a reference to the application object, which getModifyPwd alone
 * reads. Some methods add defaults or leave out a blank optional argument, so map contents can
 * differ from the raw arguments.
 */
package com.tortalia.shafamoviedx.network;

import android.util.Log;

import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.parser.ActivityDetailParser;
import com.tortalia.shafamoviedx.parser.ActivityParser;
import com.tortalia.shafamoviedx.parser.AddCollectionParser;
import com.tortalia.shafamoviedx.parser.AlipayParser;
import com.tortalia.shafamoviedx.parser.BeforeVerifyCodeParser;
import com.tortalia.shafamoviedx.parser.CainixihuanParser;
import com.tortalia.shafamoviedx.parser.CommentParser;
import com.tortalia.shafamoviedx.parser.CommentSizeParser;
import com.tortalia.shafamoviedx.parser.DeleteCollectionParser;
import com.tortalia.shafamoviedx.parser.DeleteWaitForPayParser;
import com.tortalia.shafamoviedx.parser.EditBirthParser;
import com.tortalia.shafamoviedx.parser.EditNameParser;
import com.tortalia.shafamoviedx.parser.EditPhoneParser;
import com.tortalia.shafamoviedx.parser.EditSexParser;
import com.tortalia.shafamoviedx.parser.EditpwdParser;
import com.tortalia.shafamoviedx.parser.FenleiMovieListParser;
import com.tortalia.shafamoviedx.parser.FenleiTypeParser;
import com.tortalia.shafamoviedx.parser.HomeActivityListParser;
import com.tortalia.shafamoviedx.parser.HomeAdParser;
import com.tortalia.shafamoviedx.parser.HomeAreaParser;
import com.tortalia.shafamoviedx.parser.IsHomeAreaMovieDownParser;
import com.tortalia.shafamoviedx.parser.IsPayParser;
import com.tortalia.shafamoviedx.parser.IsTokenOverTimeParser;
import com.tortalia.shafamoviedx.parser.LoadingParser;
import com.tortalia.shafamoviedx.parser.LogoutParser;
import com.tortalia.shafamoviedx.parser.MakeGoodParser;
import com.tortalia.shafamoviedx.parser.MessageDetailParser;
import com.tortalia.shafamoviedx.parser.MessageListParser;
import com.tortalia.shafamoviedx.parser.MobileMoviesParser;
import com.tortalia.shafamoviedx.parser.MobilePriceParser;
import com.tortalia.shafamoviedx.parser.ModifyPwdParser;
import com.tortalia.shafamoviedx.parser.MovieDetailParser;
import com.tortalia.shafamoviedx.parser.MovieUrlParser;
import com.tortalia.shafamoviedx.parser.MyDemandParser;
import com.tortalia.shafamoviedx.parser.MyFavoriteParser;
import com.tortalia.shafamoviedx.parser.MyPackageParser;
import com.tortalia.shafamoviedx.parser.OrderParser;
import com.tortalia.shafamoviedx.parser.PackageOrderParser;
import com.tortalia.shafamoviedx.parser.PackageParser;
import com.tortalia.shafamoviedx.parser.PackagePayParser;
import com.tortalia.shafamoviedx.parser.PackageUserParser;
import com.tortalia.shafamoviedx.parser.PhoneLoginParser;
import com.tortalia.shafamoviedx.parser.PianhuaParser;
import com.tortalia.shafamoviedx.parser.PublishCommentParser;
import com.tortalia.shafamoviedx.parser.QQLoginParser;
import com.tortalia.shafamoviedx.parser.RegistParser;
import com.tortalia.shafamoviedx.parser.SendClientidParser;
import com.tortalia.shafamoviedx.parser.SinaLoginParser;
import com.tortalia.shafamoviedx.parser.SuccessParser;
import com.tortalia.shafamoviedx.parser.SuggestionParser;
import com.tortalia.shafamoviedx.parser.UPPayParser;
import com.tortalia.shafamoviedx.parser.URLByPidParser;
import com.tortalia.shafamoviedx.parser.UserInfoParser;
import com.tortalia.shafamoviedx.parser.VerifyCodeParser;
import com.tortalia.shafamoviedx.parser.WaitForPayParser;
import com.tortalia.shafamoviedx.parser.WatchRecordSendParser;
import com.tortalia.shafamoviedx.parser.WechatLoginParser;
import com.tortalia.shafamoviedx.uploadimage.UpLoadingImageParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Get an instance through getInstance; the private constructor blocks direct creation. Each
 * method's result depends only on its arguments, plus the application's auth data in getModifyPwd.
 */
public class RequestMaker {
    /**
     * Lazily created singleton. It stays null until the first getInstance call, then holds that
     * one instance for the life of the process.
     */
    private static RequestMaker requestMaker = null;
    /**
     * Read once, when the singleton is built. Only getModifyPwd uses it, to build the auth
     * parameter.
     */
    private SofaApplication sofaApplication;

    /**
     * Copies the application's static instance at construction time, so that instance should exist
     * before the first getInstance call.
     */
    private RequestMaker() {
        sofaApplication = SofaApplication.sofaApplication;
    }

    /**
     * On the first call this creates the instance, stores it and returns it. Every later call
     * returns that same stored object.
     */
    public static RequestMaker getInstance() {
        if (requestMaker == null)
            return requestMaker = new RequestMaker();
        else
            return requestMaker;
    }

    /**
     * Map key under which getModifyPwd puts the application's auth JSON.
     */
    private static final String AUTH_STRING = "auth";
    private static final String INFO_STRING = "info";

    /**
     * No parameters are needed, so the empty map still goes to Request, which keeps the
     * constructor call the same shape as in the other methods.
     */
    public Request getHomeAdList() {
        Request request;
        HomeAdParser parser = new HomeAdParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        request = new Request(ServerInterfaceDefinition.OPT_HOMEAD, paramsMap, parser);
        return request;
    }
    public Request getHomeActivityList() {
        Request request;
        HomeActivityListParser parser = new HomeActivityListParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        request = new Request(ServerInterfaceDefinition.OPT_HOMEACTIVITY, paramsMap, parser);
        return request;
    }
    /**
     * The city string is sent as given under "city", with no check for null or blank.
     */
    public Request getHomeAreaList(String city) {
        Request request;
        HomeAreaParser parser = new HomeAreaParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("city", city);
        request = new Request(ServerInterfaceDefinition.OPT_HOMEAREA, paramsMap, parser);
        return request;
    }
    /**
     * Every argument goes straight into the map, and score stays a string. Because each key is put
     * once, a null argument is stored as a null value rather than left out.
     */
    public Request publishComment(String pid,String userid,String token,String content,String score) {
        PublishCommentParser parser = new PublishCommentParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("content", content);
        paramsMap.put("score", score);
        Request request = new Request(ServerInterfaceDefinition.OPT_PUBLISHCOMMENT, paramsMap, parser);
        return request;
    }
    /**
     * Shares MakeGoodParser with cancelGood; the two build identical maps and differ only in the
     * operation constant.
     */
    public Request pushGood(String commentId,String userid,String token) {
        MakeGoodParser parser = new MakeGoodParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("commentId", commentId);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_MAKEGOOD, paramsMap, parser);
        return request;
    }
    /**
     * Mirror of pushGood. It sends the same three keys but with OPT_CANCELGOOD, so one parser type
     * reads both responses.
     */
    public Request cancelGood(String commentId,String userid,String token) {
        MakeGoodParser parser = new MakeGoodParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("commentId", commentId);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_CANCELGOOD, paramsMap, parser);
        return request;
    }
    /**
     * pageNo and type are ints turned into decimal strings, so page 2 of type 1 sends pageNo "2"
     * and type "1". No range is checked here.
     */
    public Request getMobileMovieList(String city,int pageNo,int type) {
        MobileMoviesParser parser = new MobileMoviesParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("city", city);
        paramsMap.put("pageNo", String.valueOf(pageNo));
        paramsMap.put("type", String.valueOf(type));
        Request request = new Request(ServerInterfaceDefinition.OPT_MOBILEMOVIELIST, paramsMap, parser);
        return request;
    }
    /**
     * The password goes into the map as plain text, exactly as the caller passed it.
     */
    public Request getPhoneLogin(String phone,String password) {
        PhoneLoginParser parser = new PhoneLoginParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("password", password);
        Request request = new Request(ServerInterfaceDefinition.OPT_PHONELOGIN, paramsMap, parser);
        return request;
    }
    /**
     * The QQ, Sina and WeChat login builders follow one pattern: a platform-specific id key, then
     * username, gender and headPhoto. They differ only in the id key name, the parser and the
     * operation.
     */
    public Request getQQLogin(String qqId,String username,String gender,String headPhoto) {
        QQLoginParser parser = new QQLoginParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("qqId", qqId);
        paramsMap.put("username", username);
        paramsMap.put("gender", gender);
        paramsMap.put("headPhoto", headPhoto);
        Request request = new Request(ServerInterfaceDefinition.OPT_QQLOGIN, paramsMap, parser);
        return request;
    }
    /**
     * Same four-field layout as getQQLogin, keyed by "sinaId".
     */
    public Request getSinaLogin(String sinaId,String username,String gender,String headPhoto) {
        SinaLoginParser parser = new SinaLoginParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sinaId", sinaId);
        paramsMap.put("username", username);
        paramsMap.put("gender", gender);
        paramsMap.put("headPhoto", headPhoto);
        Request request = new Request(ServerInterfaceDefinition.OPT_SINALOGIN, paramsMap, parser);
        return request;
    }
    /**
     * Same four-field layout as getQQLogin, keyed by "wechatId".
     */
    public Request getWechatLogin(String wechatId,String username,String gender,String headPhoto) {
        WechatLoginParser parser = new WechatLoginParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("wechatId", wechatId);
        paramsMap.put("username", username);
        paramsMap.put("gender", gender);
        paramsMap.put("headPhoto", headPhoto);
        Request request = new Request(ServerInterfaceDefinition.OPT_WECHATLOGIN, paramsMap, parser);
        return request;
    }
    /**
     * userid and token are the pair that most account methods below also send to identify the
     * logged-in user.
     */
    public Request getUserInfo(String userid,String token) {
        UserInfoParser parser = new UserInfoParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_USERINFO, paramsMap, parser);
        return request;
    }
    /**
     * Registers a client id with the server. The user id is optional, so this also works before
     * login.
     */
    public Request sendClientId(String clientid, String userid) {
        SendClientidParser parser = new SendClientidParser();
        Log.i("zzzzzzzzz123", String.valueOf(userid));
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clientid", clientid);
        // Leaves out the userid key for a null or empty id instead of sending a blank value; the
        // null check comes first, so equals is never called on null.
        if(userid != null && !userid.equals(""))
            paramsMap.put("userid", userid);
        Request request = new Request(ServerInterfaceDefinition.OPT_SENDCLIENTID, paramsMap, parser);
        return request;
    }
    /**
     * Sends only the session pair; the parser decides what package data comes back.
     */
    public Request getPackageUser(String userid,String token) {
        PackageUserParser parser = new PackageUserParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_PACKAGEUSER, paramsMap, parser);
        return request;
    }
    /**
     * Paged list. An int pageNo is converted to a string, the same way getWaitForPayList does it.
     */
    public Request getMyDemandList(String userid,String token,int pageNo) {
        MyDemandParser parser = new MyDemandParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("pageNo", String.valueOf(pageNo));
        Request request = new Request(ServerInterfaceDefinition.OPT_MYDEMAND, paramsMap, parser);
        return request;
    }
    /**
     * id names the single pending-payment entry to remove, and it is sent under the plain key
     * "id".
     */
    public Request deleteWaiForPay(String userid,String token,String id) {
        DeleteWaitForPayParser parser = new DeleteWaitForPayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("id", id);
        Request request = new Request(ServerInterfaceDefinition.OPT_DELETEWAITFORPAY, paramsMap, parser);
        return request;
    }
    /**
     * Same parameters and paging as getMyDemandList, but aimed at the wait-for-pay operation.
     */
    public Request getWaitForPayList(String userid,String token,int pageNo) {
        WaitForPayParser parser = new WaitForPayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("pageNo", String.valueOf(pageNo));
        Request request = new Request(ServerInterfaceDefinition.OPT_WAITFORPAY, paramsMap, parser);
        return request;
    }
    /**
     * Takes no arguments. The empty map still goes to Request.
     */
    public Request getFenleiTypeLists() {
        FenleiTypeParser parser = new FenleiTypeParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        Request request = new Request(ServerInterfaceDefinition.OPT_FENLEITYPE, paramsMap, parser);
        return request;
    }
//    分类影片列表接口
    public Request getMoviesByType(String PageNo,String PageSize,String CategoryId,String LanguageId,String AgeId,String PayId,String RankType) {
        // All seven arguments are strings and go in unconverted, except that blank PayId and
        // RankType are replaced with defaults below. PayId and RankType must be non-null, because
        // equals is called on both.
        FenleiMovieListParser parser = new FenleiMovieListParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", PageNo);
        paramsMap.put("pageSize", PageSize);
        // The key casing here (CategoryId, AreaId, AgeId, PayId, RankType, against lowercase
        // pageNo and pageSize) is what is sent, so keep it as it is.
        paramsMap.put("CategoryId", CategoryId);
        // The LanguageId argument is sent under the key "AreaId", not under a language key.
        paramsMap.put("AreaId", LanguageId);
        paramsMap.put("AgeId", AgeId);
        paramsMap.put("PayId", PayId);
        Log.d("PayId",PayId);
        // HashMap.put replaces the earlier value, so an empty PayId ends up as "4". For example,
        // PayId "" gives PayId=4, while PayId "2" stays "2".
        if (PayId.equals("")){
            Log.d("PayId2",PayId);
            paramsMap.put("PayId","4");
        }
        paramsMap.put("RankType", RankType);
        // The same override for RankType: an empty string becomes "0", and any other value is
        // kept.
        if (RankType.equals("")){
            paramsMap.put("RankType","0");
        }

        Request request = new Request(ServerInterfaceDefinition.OPT_FENLEILISTBYTYPE, paramsMap, parser);
        return request;
    }
    /**
     * Activity list filtered by city, built the same way as getHomeAreaList.
     */
    public Request getAcitivityList(String city) {
        ActivityParser parser = new ActivityParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("city", city);
        Request request = new Request(ServerInterfaceDefinition.OPT_ACTIVITY, paramsMap, parser);
        return request;
    }
    /**
     * Detail lookup for a single activityId. The response is read by its own parser type.
     */
    public Request getAcitivityDetail(String activityId) {
        ActivityDetailParser parser = new ActivityDetailParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("activityId", activityId);
        Request request = new Request(ServerInterfaceDefinition.OPT_ACTIVITYDETAIL, paramsMap, parser);
        return request;
    }
    /**
     * Sends the session pair so the server can end that session; nothing local is cleared here.
     */
    public Request logout(String userid,String token) {
        LogoutParser parser = new LogoutParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_LOGOUT, paramsMap, parser);
        return request;
    }
    /**
     * Playback URL lookup for program pid, which requires the session pair, unlike getUrlByPid,
     * which sends pid alone.
     */
    public Request getMovieUrl(String userid,String token,String pid) {
        MovieUrlParser parser = new MovieUrlParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_MOVIEURL, paramsMap, parser);
        return request;
    }
    /**
     * Takes no arguments and uses an empty map.
     */
    public Request getPackageList() {
        PackageParser parser = new PackageParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        Request request = new Request(ServerInterfaceDefinition.OPT_PACKAGE, paramsMap, parser);
        return request;
    }
    /**
     * Takes no arguments. The operation constant uses mixed case (OPT_LoadingPic), unlike the
     * others.
     */
    public Request getLoadingPic() {
        LoadingParser parser = new LoadingParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        Request request = new Request(ServerInterfaceDefinition.OPT_LoadingPic, paramsMap, parser);
        return request;
    }
    /**
     * Same userid and token payload as getUserInfo, sent to the token-expiry check.
     */
    public Request isTokenOverTime(String userid,String token) {
        IsTokenOverTimeParser parser = new IsTokenOverTimeParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_ISTOKENOVERTIME, paramsMap, parser);
        return request;
    }
    /**
     * Payment-string request. tickeType is an int sent as a decimal string under the key spelled
     * "tickeType", which must match the server's spelling.
     */
    public Request getAlipayStr(String orderId, String userid, String token, int tickeType) {
        AlipayParser parser = new AlipayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        // String.valueOf turns the int into text, so 1 becomes "1".
        paramsMap.put("tickeType", String.valueOf(tickeType));
        Request request = new Request(ServerInterfaceDefinition.OPT_ALIPAY, paramsMap, parser);
        return request;
    }

    /**
     * Same map as getAlipayStr with the same key names; only the parser and the operation constant
     * differ.
     */
    public Request getUnionpayTNRequest(String orderId, String userid, String token, int tickeType) {
        UPPayParser parser = new UPPayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderId", orderId);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("tickeType", String.valueOf(tickeType));
        Request request = new Request(ServerInterfaceDefinition.OPT_UPPIPAY, paramsMap, parser);
        return request;
    }
    public Request getOrderSuccessDetail(String userid,String token,String orderId) {
        SuccessParser parser = new SuccessParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("orderId", orderId);
        Request request = new Request(ServerInterfaceDefinition.OPT_PAYSUCCESS, paramsMap, parser);
        return request;
    }
    /**
     * Session pair only, sent to the user's package list operation.
     */
    public Request getMyPackageList(String userid,String token) {
        MyPackageParser parser = new MyPackageParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_MYPACKAGE, paramsMap, parser);
        return request;
    }

    /**
     * Movie detail for pid. The user key is "userId" with a capital I, which differs from the
     * "userid" used by most other methods.
     */
    public Request getMovieDetail(String pid,String userid) {
        MovieDetailParser parser = new MovieDetailParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        // A null or empty user id is replaced by "-1", so the key is always present. For example,
        // null sends userId=-1 and "42" sends userId=42.
        if(userid != null && !userid.equals("")){
            paramsMap.put("userId",userid);
        }else{
            paramsMap.put("userId","-1");
        }
        Request request = new Request(ServerInterfaceDefinition.OPT_MOVIEDETAIL, paramsMap, parser);
        return request;
    }
    /**
     * recordJson is passed through as one string value under "record"; it is not parsed or checked
     * here.
     */
    public Request setWatchRecord(String userid, String recordJson) {
        WatchRecordSendParser parser = new WatchRecordSendParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The same "-1" fallback as getMovieDetail, so anonymous watch records still carry a
        // userId key.
        if(userid != null && !userid.equals("")){
            paramsMap.put("userId",userid);
        }else{
            paramsMap.put("userId","-1");
        }
        paramsMap.put("record", recordJson);
        Request request = new Request(ServerInterfaceDefinition.OPT_SETWATCHRECORD, paramsMap, parser);
        return request;
    }
    /**
     * Looks up a URL from pid alone, with no session fields.
     */
    public Request getUrlByPid(String pid) {
        URLByPidParser parser = new URLByPidParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_URLBYPID, paramsMap, parser);
        return request;
    }
    /**
     * userid and token are optional, but they must be non-null, because equals is called on both
     * without a null check. Empty strings leave their key out, and pid is always sent.
     */
    public Request getMobileMoviePrice(String userid,String token,String pid) {
        MobilePriceParser parser = new MobilePriceParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The key is put only when the id is non-empty. For example, userid "" with token "t"
        // sends only token and pid.
        if (!userid.equals(""))
            paramsMap.put("userid", userid);
        if (!token.equals(""))
            paramsMap.put("token", token);
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_MOVIEPRICE, paramsMap, parser);
        return request;
    }
    /**
     * Adds a single pid; deleteCollection sends the removal in list form instead.
     */
    public Request addCollection(String pid,String userid,String token) {
        AddCollectionParser parser = new AddCollectionParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_ADDCOLLECTION, paramsMap, parser);
        return request;
    }
    /**
     * Removes one pid, wrapped into the list format the delete operation takes.
     */
    public Request deleteCollection(String pid, String userid, String token) {
        DeleteCollectionParser parser = new DeleteCollectionParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Builds a one-element JSON array string by concatenation. For example, pid 77 becomes
        // ["77"], and the value is sent as that text.
        paramsMap.put("pidList", "[\"" + pid + "\"]");
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_DELETECOLLECTION, paramsMap, parser);
        return request;
    }
    /**
     * pageNo is already a string here, unlike the int page numbers elsewhere, so callers supply
     * the text form.
     */
    public Request getMessageList(String userid,String token,String pageNo) {
        MessageListParser parser = new MessageListParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("pageNo", pageNo);
        Request request = new Request(ServerInterfaceDefinition.OPT_MESSAGELIST, paramsMap, parser);
        return request;
    }
    /**
     * id and type together pick one message, and both are sent as given.
     */
    public Request getMessageDetail(String userid,String token,String id,String type) {
        MessageDetailParser parser = new MessageDetailParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("id", id);
        paramsMap.put("type", type);
        Request request = new Request(ServerInterfaceDefinition.OPT_MESSAGEDETAIL, paramsMap, parser);
        return request;
    }
    /**
     * The user-profile edits below share one shape: the session pair plus the single field being
     * changed.
     */
    public Request editName(String userid,String token, String nickname) {
        EditNameParser parser = new EditNameParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("nickname", nickname);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITNAME, paramsMap, parser);
        return request;
    }
    /**
     * gender is sent as the caller's string, with no mapping here.
     */
    public Request editSex(String userid,String token, String gender) {
        EditSexParser parser = new EditSexParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("gender", gender);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITSEX, paramsMap, parser);
        return request;
    }
    /**
     * Despite the method name, this sends to OPT_EDITHEAD with only the session pair and reads the
     * reply with UpLoadingImageParser; no image data goes into this map.
     */
    public Request getUserImg(String userid, String token) {
        UpLoadingImageParser parser = new UpLoadingImageParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITHEAD, paramsMap, parser);
        return request;
    }
    /**
     * birthDate text is passed through unformatted.
     */
    public Request editBirth(String userid,String token, String birthDate) {
        EditBirthParser parser = new EditBirthParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("birthDate", birthDate);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITBIRTH, paramsMap, parser);
        return request;
    }
    /**
     * Changing the phone needs the session pair plus the new phone and its verifyCode.
     */
    public Request editPhone(String userid,String token,String phone, String verifyCode) {
        EditPhoneParser parser = new EditPhoneParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("phone", phone);
        paramsMap.put("verifyCode", verifyCode);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITPHONE, paramsMap, parser);
        return request;
    }
    /**
     * Checks a phone and code without a session. It reuses EditPhoneParser, so both phone
     * operations' responses are read the same way.
     */
    public Request vertifyPhone(String phone, String verifyCode) {
        EditPhoneParser parser = new EditPhoneParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        // Here the code goes under the key "code", while editPhone and the password methods use
        // "verifyCode".
        paramsMap.put("code", verifyCode);
        Request request = new Request(ServerInterfaceDefinition.OPT_VERTIFYPHONE, paramsMap, parser);
        return request;
    }
    /**
     * Sends phone, verifyCode, nickname and password as the registration fields.
     */
    public Request getRegistResult(String phone,String verifyCode,String nickname,String password,String protect) {
        RegistParser parser = new RegistParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("verifyCode", verifyCode);
        paramsMap.put("nickname", nickname);
        paramsMap.put("password", password);
        Request request = new Request(ServerInterfaceDefinition.OPT_REGIST, paramsMap, parser);
        return request;
    }
    /**
     * Password change by phone and verification code. userid is optional.
     */
    public Request getEditPwdResult(String phone,String userid,String verifyCode,String password) {
        EditpwdParser parser = new EditpwdParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        // A null or empty userid is left out of the map, as in sendClientId.
        if(userid != null && !userid.equals(""))
            paramsMap.put("userid", userid);
        paramsMap.put("verifyCode", verifyCode);
        paramsMap.put("password", password);
        Request request = new Request(ServerInterfaceDefinition.OPT_EDITPWD, paramsMap, parser);
        return request;
    }
    /**
     * Takes the same fields as getEditPwdResult without userid, and shares its parser, but goes to
     * OPT_FORGETPWD.
     */
    public Request getForgetPwdResult(String password,String phone,String verifyCode) {
        EditpwdParser parser = new EditpwdParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("password", password);
        paramsMap.put("phone", phone);
        paramsMap.put("verifyCode", verifyCode);
        Request request = new Request(ServerInterfaceDefinition.OPT_FORGETPWD, paramsMap, parser);
        return request;
    }
    /**
     * Asks for a verification code for phone.
     */
    public Request getVerifyCode(String phone) {
        VerifyCodeParser parser = new VerifyCodeParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        // Unlike most builders here, this uses the four-argument Request constructor and passes
        // phone a second time as an extra argument.
        Request request = new Request(ServerInterfaceDefinition.OPT_VERIFYCODE, paramsMap, parser, phone);
        return request;
    }
    /**
     * Same construction as getVerifyCode, including the extra phone argument, but with its own
     * parser and operation.
     */
    public Request beforegetVerifyCode(String phone) {
        BeforeVerifyCodeParser parser = new BeforeVerifyCodeParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", phone);
        Request request = new Request(ServerInterfaceDefinition.OPT_BEFOREVERIFYCODE, paramsMap, parser, phone);
        return request;
    }
    /**
     * Both pid-only lists here, this one and getCainixihuanList, differ only in parser and
     * operation.
     */
    public Request getPianhuaList(String pid) {
        PianhuaParser parser = new PianhuaParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_PIANHUA, paramsMap, parser);
        return request;
    }
    /**
     * Same pid-only map as getPianhuaList.
     */
    public Request getCainixihuanList(String pid) {
        CainixihuanParser parser = new CainixihuanParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_CAINIXIHUAN, paramsMap, parser);
        return request;
    }
    /**
     * Uses the keys "userId" and "programeId" as spelled; no session token is sent.
     */
    public Request movieIsPay(String userId, String programeId) {
        IsPayParser parser = new IsPayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", userId);
        paramsMap.put("programeId", programeId);
        Request request = new Request(ServerInterfaceDefinition.OPT_ISPAY, paramsMap, parser);
        return request;
    }
    /**
     * pidList is a caller-built string sent as it stands; compare deleteCollection, which builds
     * its own list string. pidList must be non-null, because it is logged first.
     */
    public Request getOrder(String userid,String token,String pidList){
        OrderParser parser = new OrderParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        Log.d("pidList",pidList);
        paramsMap.put("pidList",pidList);
        Request request = new Request(ServerInterfaceDefinition.OPT_ORDERCREATE, paramsMap, parser);
        return request;
    }
    /**
     * The order key here is all lowercase ("orderid"), unlike the "orderId" in the payment methods
     * above.
     */
    public Request PayPackage(String userid,String token,String orderid){
        PackagePayParser parser = new PackagePayParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("orderid",orderid);
        Request request = new Request(ServerInterfaceDefinition.OPT_PACKAGEPAY, paramsMap, parser);
        return request;
    }
    /**
     * Creates a package order from packageId; PayPackage then takes the order id for payment.
     */
    public Request BuyPackage(String userid,String token,String packageId){
        PackageOrderParser parser = new PackageOrderParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid", userid);
        paramsMap.put("token", token);
        paramsMap.put("packageId",packageId);
        Request request = new Request(ServerInterfaceDefinition.OPT_BUYPACKAGE, paramsMap, parser);
        return request;
    }
    /**
     * Paged comment list. A missing user id becomes "-1" under the lowercase key "userid", whereas
     * getMovieDetail uses "userId".
     */
    public Request getCommentList(String pid, String userid,String pageNo,String pageSize){
        CommentParser parser = new CommentParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        // The fallback keeps the userid key present. For example, "" sends userid=-1.
        if(userid != null && !userid.equals(""))
            paramsMap.put("userid", userid);
        else
            paramsMap.put("userid","-1");
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        Request request = new Request(ServerInterfaceDefinition.OPT_COMMENT, paramsMap, parser);
        return request;
    }
    /**
     * Only needs pid, and reads the reply with CommentSizeParser.
     */
    public Request getCommentSize(String pid){

        CommentSizeParser parser = new CommentSizeParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_COMMENTSIZE, paramsMap, parser);
        return request;
    }
    /**
     * pid-only request to OPT_ISDOWNHOMEAREAMOVIE, read by IsHomeAreaMovieDownParser.
     */
    public Request isHomeAreaMovieDown(String pid){
        IsHomeAreaMovieDownParser parser = new IsHomeAreaMovieDownParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pid", pid);
        Request request = new Request(ServerInterfaceDefinition.OPT_ISDOWNHOMEAREAMOVIE, paramsMap, parser);
        return request;
    }
    /**
     * All three fields go into the map as given, so null contact fields are stored as null values
     * rather than left out.
     */
    public Request commitSuggestion(String suggestion, String email, String qq){
        SuggestionParser parser = new SuggestionParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("suggestion", suggestion);
        paramsMap.put("email", email);
        paramsMap.put("qq", qq);
        Request request = new Request(ServerInterfaceDefinition.OPT_SUGGESTION, paramsMap, parser);
        return request;
    }
    /**
     * Session pair only, sent to the favourites list operation.
     */
    public Request getMyFavoriteList(String userid, String token){
        MyFavoriteParser parser = new MyFavoriteParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userid",userid);
        paramsMap.put("token",token);
        Request request = new Request(ServerInterfaceDefinition.OPT_MYFAVORITE, paramsMap, parser);
        return request;
    }
    /**
     * The only builder that reads sofaApplication and the only one that uses AUTH_STRING; the new
     * password is sent under "password" and the old one under "oldpassword".
     */
    public Request getModifyPwd(String userid, String oldPwd, String newPwd) {
        ModifyPwdParser mParser = new ModifyPwdParser();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The auth value comes from the application object at call time, so it reflects whatever
        // auth state that object holds when this request is built.
        paramsMap.put(AUTH_STRING, sofaApplication.getAuthJsonObject(""));
        paramsMap.put("userid",userid);
        paramsMap.put("oldpassword",oldPwd);
        paramsMap.put("password", newPwd);

        Request request = new Request(ServerInterfaceDefinition.OPT_MODIFYPWD, paramsMap, mParser);
        return request;
    }
}

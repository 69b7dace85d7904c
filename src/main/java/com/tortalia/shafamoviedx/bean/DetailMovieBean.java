/*
 * Holds the full detail of one film: identity, names, images, credits, description, score, access
 * flags and three play addresses at rising quality. It is a passive record with a getter and a
 * setter for each of its nineteen fields and no checks, so any field can be null when it was never
 * set. Flags such as auth, downloadPermit and isFavorite are strings rather than booleans. The
 * three play addresses are separate fields, so a caller choosing a quality reads one getter and
 * must handle a null or empty result itself.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 影片详情。MovieDetailParser 把整个返回对象映射到这里，服务器的键名首字母大写
 * （Name、Title、D_SDPlayUrl ...），fastjson 按不区分大小写匹配。
 */
public class DetailMovieBean {

    private String pid;//影片id
    private String name;//片名
    private String enName;//英文名
    private String title;//一句话看点
    private String img;//海报
    private String listImg;//列表用图片
    private String category;//类型
    private String director;//导演
    private String actor;//主演
    /**
     * Kept as a string. To show minutes, parse it and divide: "5400" gives 5400 / 60 = 90 minutes.
     */
    private String duration;//时长（秒）
    private String intro;//简介
    private String score;//评分
    /**
     * A three-way string code, not a boolean. Test each value with equals, because any other
     * value, including null, matches none of the three cases.
     */
    private String privilege;//优惠标记 "1"免费 "0"优惠 "2"无
    private String auth;//是否有观看权限 "1"有
    private String downloadPermit;//是否允许下载 "1"允许
    private String isFavorite;//是否已收藏 "1"是
    /**
     * The underscore and capitals carry into the accessor names (getD_SDPlayUrl, setD_SDPlayUrl).
     * A rename must change the field and both accessors together to keep the property name
     * unchanged.
     */
    private String d_SDPlayUrl;//标清播放地址
    private String d_HDPlayUrl;//高清播放地址
    private String d_UHDPlayUrl;//超清播放地址

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getDownloadPermit() {
        return downloadPermit;
    }

    public void setDownloadPermit(String downloadPermit) {
        this.downloadPermit = downloadPermit;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getD_SDPlayUrl() {
        return d_SDPlayUrl;
    }

    public void setD_SDPlayUrl(String d_SDPlayUrl) {
        this.d_SDPlayUrl = d_SDPlayUrl;
    }

    public String getD_HDPlayUrl() {
        return d_HDPlayUrl;
    }

    public void setD_HDPlayUrl(String d_HDPlayUrl) {
        this.d_HDPlayUrl = d_HDPlayUrl;
    }

    public String getD_UHDPlayUrl() {
        return d_UHDPlayUrl;
    }

    public void setD_UHDPlayUrl(String d_UHDPlayUrl) {
        this.d_UHDPlayUrl = d_UHDPlayUrl;
    }
}

/*
 * Immutable progress snapshot. All five values are set once in the constructor and can only be
 * read through getters, so each progress update needs a new instance.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 下载进度消息：DownloadService 通过 DownloadingAdapter.Downloaddd 发给列表。
 */
public class DownloadingInfo {

    private String name;//影片名称
    /**
     * The progress ratio is current divided by total: 25 of 100 bytes gives 25%. A total of 0 must
     * be checked before dividing.
     */
    private long current;//已下载字节数
    private long total;//总字节数
    private long speed;//下载速度
    private String isover;//"yes"下载完成 "no"下载中

    public DownloadingInfo(String name, long current, long total, long speed,
            String isover) {
        super();
        this.name = name;
        this.current = current;
        this.total = total;
        this.speed = speed;
        this.isover = isover;
    }

    public String getName() {
        return name;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public long getSpeed() {
        return speed;
    }

    public String getIsover() {
        return isover;
    }
}

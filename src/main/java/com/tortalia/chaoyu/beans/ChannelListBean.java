/*
 * Holds one page of a paged channel query: total_count counts all channels across pages, while
 * channel_list holds only the current page. total_count is 0 and the list is null until set.
 */
package com.tortalia.chaoyu.beans;

import java.util.List;

/**
 * 某分类下的频道分页列表（channel_list 接口）。
 */
public class ChannelListBean {

    private int total_count;//频道总数
    private List<ChannelBean> channel_list;//本页频道

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<ChannelBean> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }
}

/*
 * Immutable record of one local video file. The title, path, duration and size are fixed by the
 * constructor and exposed only through getters.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 本地视频条目（AbstructProvider.getList() 的元素）：手机媒体库里的一个视频文件。
 */
public class LocalVideoBean {

	private String title;//标题
	private String path;//文件路径
	/**
	 * For example, 90000 formats as 1 min 30 s.
	 */
	private long duration;//时长（毫秒）
	private long size;//大小（字节）

	public LocalVideoBean(String title, String path, long duration, long size) {
		super();
		this.title = title;
		this.path = path;
		this.duration = duration;
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}
}

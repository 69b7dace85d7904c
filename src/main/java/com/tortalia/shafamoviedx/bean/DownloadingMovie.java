/*
 * Carries the state of one download. It holds two identifiers (_id and pid), source URL, image
 * address, save path, several status flags kept as strings, a boolean selection flag, a boolean
 * waiting flag, and byte counters kept as longs. The string flags and the long counters are
 * separate fields with nothing linking them, so callers must update Progress, current, total and
 * speed together themselves. The constructor fills everything except the three counters and the
 * waiting flag, which start at 0 and false.
 */
package com.tortalia.shafamoviedx.bean;

public class DownloadingMovie {
	private String _id;
	private String Moviename;
	private String MovieUrl;
	private String MovieImgAddress;
	/**
	 * size and Progress are strings, unlike the long current and total counters, and nothing here
	 * keeps them consistent.
	 */
	private String size;
	private String Progress;
	private String Path;
	private String isdone;
	private String isexist;
	private boolean Selected;
	private String isStop;
	//是否是等待状态
	private boolean iswaiting;
	
	
	private String pid;
	/**
	 * Defaults to false because the constructor never sets the waiting flag.
	 */
	public boolean isIswaiting() {
		return iswaiting;
	}

	public void setIswaiting(boolean iswaiting) {
		this.iswaiting = iswaiting;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}



	/**
	 * Arguments map by position, with isover and pid coming after isStop. This order differs from
	 * the field declaration order, so check positions carefully when adding a field.
	 */
	public DownloadingMovie(String _id, String moviename, String movieUrl,
			String movieImgAddress, String size, String progress, String path,
			String isdone, String isexist, boolean selected, String isStop,String isover,String pid) {
		super();
		this._id = _id;
		Moviename = moviename;
		MovieUrl = movieUrl;
		MovieImgAddress = movieImgAddress;
		this.size = size;
		Progress = progress;
		Path = path;
		this.isdone = isdone;
		this.isexist = isexist;
		Selected = selected;
		this.isStop = isStop;
		this.isover=isover;
		this.pid=pid;
	}

	/**
	 * Prints the three counters and isover, but not pid or the waiting flag.
	 */
	@Override
	public String toString() {
		return "DownloadingMovie [_id=" + _id + ", Moviename=" + Moviename
				+ ", MovieUrl=" + MovieUrl + ", MovieImgAddress="
				+ MovieImgAddress + ", size=" + size + ", Progress="
				+ Progress + ", Path=" + Path + ", isdone=" + isdone
				+ ", isexist=" + isexist + ", Selected=" + Selected
				+ ", isStop=" + isStop + ", current=" + current + ", total="
				+ total + ", speed=" + speed + ", isover=" + isover + "]";
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getMoviename() {
		return Moviename;
	}

	public void setMoviename(String moviename) {
		Moviename = moviename;
	}

	public String getMovieUrl() {
		return MovieUrl;
	}

	public void setMovieUrl(String movieUrl) {
		MovieUrl = movieUrl;
	}

	public String getMovieImgAddress() {
		return MovieImgAddress;
	}

	public void setMovieImgAddress(String movieImgAddress) {
		MovieImgAddress = movieImgAddress;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProgress() {
		return Progress;
	}

	public void setProgress(String progress) {
		Progress = progress;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getIsdone() {
		return isdone;
	}

	public void setIsdone(String isdone) {
		this.isdone = isdone;
	}

	public String getIsexist() {
		return isexist;
	}

	public void setIsexist(String isexist) {
		this.isexist = isexist;
	}

	public String getIsStop() {
		return isStop;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}

	/**
	 * If a caller derives a percentage, 512 of a total of 2048 gives 25. The total defaults to 0,
	 * so it must be checked before dividing.
	 */
	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	/**
	 * Speed is stored as reported; no unit conversion or averaging is applied here.
	 */
	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}
	//当前的大小
	private long current;
	//总共的大小
	private long total;
	//下载的速度
	private long speed;
	/**
	 * isover is another string flag, separate from isdone; this class imposes no rule tying the
	 * two together.
	 */
	private String isover;
	
	public String getIsover() {
		return isover;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

}

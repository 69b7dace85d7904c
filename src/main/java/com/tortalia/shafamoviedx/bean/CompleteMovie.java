/*
 * Holds one finished movie entry, with name, size, address and image address as raw strings,
 * together with a mutable selection flag that callers toggle.
 */
package com.tortalia.shafamoviedx.bean;

public class CompleteMovie {
	private String moviename;
	private String moviesize;
	/**
	 * Size and address are stored exactly as given; no unit or format is checked.
	 */
	private String movieaddress;
	private String movieImgadress;
	/**
	 * 是否选择了
	 */
	private boolean isSelected;
	



	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * The only constructor, so callers must always supply the initial selection state; there is no
	 * default.
	 */
	public CompleteMovie(String moviename, String moviesize,
			String movieaddress, String movieImgadress, boolean isSelected) {
		super();
		this.moviename = moviename;
		this.moviesize = moviesize;
		this.movieaddress = movieaddress;
		this.movieImgadress = movieImgadress;
		this.isSelected = isSelected;
	}

	public String getMoviename() {
		return moviename;
	}

	public void setMoviename(String moviename) {
		this.moviename = moviename;
	}

	public String getMoviesize() {
		return moviesize;
	}

	public void setMoviesize(String moviesize) {
		this.moviesize = moviesize;
	}

	public String getMovieaddress() {
		return movieaddress;
	}

	public void setMovieaddress(String movieaddress) {
		this.movieaddress = movieaddress;
	}

	public String getMovieImgadress() {
		return movieImgadress;
	}

	public void setMovieImgadress(String movieImgadress) {
		this.movieImgadress = movieImgadress;
	}

	

	/**
	 * Prints the four strings but not the selection flag, so two entries that differ only in
	 * selection print alike.
	 */
	@Override
	public String toString() {
		return "CompleteMovie [moviename=" + moviename + ", moviesize="
				+ moviesize + ", movieaddress=" + movieaddress
				+ ", movieImgadress=" + movieImgadress + "]";
	}

}

/*
 * Holds one on-demand order record for display: movie name and id, poster, expiry, order number
 * and time, amount paid, ticket market, payment method and type, and a near-expiry marker, every
 * one of them a String. Values arrive either through the ten-argument constructor or one at a time
 * through setters. Nothing is validated or converted, so callers parse amounts and times
 * themselves.
 */
package com.tortalia.shafamoviedx.bean;

public class MyDemandBean {
	private String name;// 电影名称
	private String pid;// 电影id
	private String img;// 电影海报
	private String exptime;// 过期时间
	private String orderNum;// 订单号
	private String ordertime;// 下单时间
	private String amount;// 实付款
	private String ticketPart;// 选票的市场
	private String payPart;// 付款方式
	private String payType;// 支付类型(快捷,单点,优惠码,积分类型)
	/**
	 * Kept as text rather than a boolean, so callers must compare against the string value they
	 * expect instead of testing it directly.
	 */
	private String soonToExpire;// 是否即将过期

	/**
	 * Leaves every field null, for filling through the setters one by one.
	 */
	public MyDemandBean() {
		super();
	}

	/**
	 * Takes every field except pid, so an object built here keeps a null pid until setPid is
	 * called.
	 */
	public MyDemandBean(String name, String img, String exptime,
			String orderNum, String ordertime, String amount,
			String ticketPart, String payPart, String payType,
			String soonToExpire) {
		super();
		this.name = name;
		this.img = img;
		this.exptime = exptime;
		this.orderNum = orderNum;
		this.ordertime = ordertime;
		this.amount = amount;
		this.ticketPart = ticketPart;
		this.payPart = payPart;
		this.payType = payType;
		this.soonToExpire = soonToExpire;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getExptime() {
		return exptime;
	}

	public void setExptime(String exptime) {
		this.exptime = exptime;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTicketPart() {
		return ticketPart;
	}

	public void setTicketPart(String ticketPart) {
		this.ticketPart = ticketPart;
	}

	public String getPayPart() {
		return payPart;
	}

	public void setPayPart(String payPart) {
		this.payPart = payPart;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getSoonToExpire() {
		return soonToExpire;
	}

	public void setSoonToExpire(String soonToExpire) {
		this.soonToExpire = soonToExpire;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}

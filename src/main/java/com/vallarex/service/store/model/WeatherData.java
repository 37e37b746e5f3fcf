/*
 * Holds one weather report: today's fields as plain Strings, plus a list of forecast entries and a
 * single yesterday entry, both typed WeatherBean. Temperatures and dates stay text, so callers
 * must parse them before any arithmetic or sorting. The setter stores the caller's list by
 * reference, so later changes to that list show through getForecast.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

/**
 **@desc      天气信息。
 */
public class WeatherData implements Serializable {


	/**
	 * The List and the WeatherBean are serialized as well, so they must be serializable when
	 * written, or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = 8892292723159393592L;
	private String fx;// 风向
	private String fl;// 风力
	private String low;// 低温
	private String high;// 高温
	private String type;// 天气具体
	private String date;// 日期
	private String pic;// 图片
	/**
	 * Plain String with no format enforced, and set independently of date.
	 */
	private String week;
	private String wendu;// 温度
	private String city;// 城市
	private String ganmao; // 感冒提醒
	/**
	 * Null until set, so callers should check it before looping.
	 */
	private List<WeatherBean> forecast;
	private WeatherBean yesterday;

	public String getCity() {
		return city;
	}

	public String getDate() {
		return date;
	}

	public String getFl() {
		return fl;
	}

	public List<WeatherBean> getForecast() {
		return forecast;
	}

	public String getFx() {
		return fx;
	}

	public String getGanmao() {
		return ganmao;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getPic() {
		return pic;
	}

	public String getType() {
		return type;
	}

	public String getWeek() {
		return week;
	}

	public String getWendu() {
		return wendu;
	}

	public WeatherBean getYesterday() {
		return yesterday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}

	public void setForecast(List<WeatherBean> forecast) {
		this.forecast = forecast;
	}

	public void setFx(String fx) {
		this.fx = fx;
	}

	public void setGanmao(String ganmao) {
		this.ganmao = ganmao;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}

	public void setYesterday(WeatherBean yesterday) {
		this.yesterday = yesterday;
	}
}

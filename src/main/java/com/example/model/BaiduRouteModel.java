/*
 * Holds both ends of a route, each as a city, a place name and a latitude and longitude, behind
 * plain getters and setters with no checks. Serializable lets the whole object go into an Intent
 * extra.
 */
package com.example.model;

import java.io.Serializable;

/**
 * Start and end of a route, handed to BaiduRouteActivity as the "baiduroute" extra.
 */
public class BaiduRouteModel implements Serializable {
	/**
	 * Fixed at 1, so the serialized form doesn't rely on a value computed from the class's
	 * members.
	 */
	private static final long serialVersionUID = 1L;

	private String fromCity;
	private String fromLngName;
	/**
	 * A coordinate that is never set stays 0.0, which is a real point and not a missing value, so
	 * each end needs both its setters called.
	 */
	private double fromLatitude;
	private double fromLongitude;
	private String toCity;
	private String toLngName;
	private double toLatitude;
	private double toLongitude;

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getFromLngName() {
		return fromLngName;
	}

	public void setFromLngName(String fromLngName) {
		this.fromLngName = fromLngName;
	}

	public double getFromLatitude() {
		return fromLatitude;
	}

	public void setFromLatitude(double fromLatitude) {
		this.fromLatitude = fromLatitude;
	}

	public double getFromLongitude() {
		return fromLongitude;
	}

	public void setFromLongitude(double fromLongitude) {
		this.fromLongitude = fromLongitude;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getToLngName() {
		return toLngName;
	}

	public void setToLngName(String toLngName) {
		this.toLngName = toLngName;
	}

	public double getToLatitude() {
		return toLatitude;
	}

	public void setToLatitude(double toLatitude) {
		this.toLatitude = toLatitude;
	}

	public double getToLongitude() {
		return toLongitude;
	}

	public void setToLongitude(double toLongitude) {
		this.toLongitude = toLongitude;
	}
}

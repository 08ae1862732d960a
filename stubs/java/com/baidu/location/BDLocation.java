package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's BDLocation (see LocationClient): a fix with latitude and
 * longitude as the device gives them (WGS-84; no conversion to the requested coordinate type)
 * and an address that is empty, as there is no address lookup here.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}

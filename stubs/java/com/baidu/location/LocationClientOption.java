package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's LocationClientOption (see LocationClient). Only the scan span
 * changes what the stand-in does; mode, GPS, coordinate type, address, direction and product
 * name ask for things it has no means to do and are accepted and ignored.
 */
public class LocationClientOption {
	int scanSpan;

	/**
	 * Only Hight_Accuracy is defined here; the SDK's LocationMode also has Battery_Saving and
	 * Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Repeat interval in ms while started; below 1000 a start gives a single fix, as in Baidu's SDK. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setNeedDeviceDirect(boolean needDirect) {
	}

	public void setProdName(String prodName) {
	}
}

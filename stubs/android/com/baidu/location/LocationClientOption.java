// Stand-in for the Baidu location SDK: location settings; only the scan span is used (fixes always come from GPS, as given).
package com.baidu.location;

public class LocationClientOption {

	private int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}

// Stand-in for the Baidu location SDK's BDLocation: one fix (type, latitude, longitude) as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	/** 定位成功（设备给出的位置） */
	public static final int TypeGpsLocation = 61;
	/** 没有可用的定位结果 */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;

	public BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

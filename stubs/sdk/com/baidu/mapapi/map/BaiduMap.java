// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, location data and map status it is given; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MyLocationData locationData;
	private LatLng target;
	private float zoom = -1;

	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/** 没有动画，直接改变状态 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom >= 0) {
			zoom = update.zoom;
		}
	}

	/** 已添加的覆盖物，按添加顺序 */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** 地图中心，未设置时为null */
	public LatLng getTarget() {
		return target;
	}

	/** 缩放级别，未设置时为-1 */
	public float getZoom() {
		return zoom;
	}
}

// Stand-in for the Baidu map SDK's MyLocationData: the point of the "my location" layer, built by its Builder.
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {

		/**
		 * Coordinates are dropped here; the real data carries them.
		 */
		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}

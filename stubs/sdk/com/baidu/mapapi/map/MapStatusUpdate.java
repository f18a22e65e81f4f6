// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map centre or of the zoom level.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}

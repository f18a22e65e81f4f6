/*
 * Shows a single point on a Baidu map. initValues sets the title from the "title" extra or a
 * default, and hides the map's zoom-control and image children. It then reads coordinates from the
 * "la" and "lo" string extras, and addCenterPosi places a marker there, centres the map on it and
 * zooms to level 16. The resume, pause and destroy overrides pass each lifecycle step on to the
 * MapView.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 查看地图
 */
public class WjhMapActivity extends HHBaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Latitude and longitude, set once in initValues and read by addCenterPosi.
     */
    private double la, lo;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_map, null);
        mMapView = getViewByID(view, R.id.map_wjh);
        return view;
    }

    @Override
    public void initValues() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setPageTitle(R.string.map_location);
        } else {
            setPageTitle(title);
        }
        mBaiduMap = mMapView.getMap();
        // Each ZoomControls or ImageView child of the MapView is hidden with INVISIBLE; the next
        // two calls also turn off the scale and zoom controls.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls || child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // A missing or unparsable extra falls back to fixed default coordinates.
        la = TurnsUtils.getDouble(getIntent().getStringExtra("la"), 34.803833);
        lo = TurnsUtils.getDouble(getIntent().getStringExtra("lo"), 114.308049);
        // Must run after mBaiduMap is assigned above, because addCenterPosi and addMarkToMap use
        // it.
        addCenterPosi();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets its own onDestroy after the activity's, so the map can release its
        // resources.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void addMarkToMap(LatLng latLng) {
        // The marker uses the map_my_location drawable at the given point.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_my_location);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(mCurrentMarker);
        mBaiduMap.addOverlay(option);
    }

    private void addCenterPosi() {
        LatLng latLng = new LatLng(la, lo);
        addMarkToMap(latLng);
        // setMapStatus moves the centre at once; animateMapStatus then animates the zoom to 16.
        // The same coordinates are also set as the my-location data.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        MapStatusUpdate state = MapStatusUpdateFactory.zoomTo(16.0f);
        MyLocationData locData = new MyLocationData.Builder().latitude(la)
        // 设置定位数据的经度信息
                .longitude(lo).build();
        mBaiduMap.setMyLocationData(locData);
        mBaiduMap.setMapStatus(update);
        mBaiduMap.animateMapStatus(state);
    }
}

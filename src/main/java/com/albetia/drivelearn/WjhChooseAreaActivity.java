/*
 * Lets the user pick a region by descending through area layers 0 to 3, starting at the "layerId"
 * and "pid" intent extras. getAreaList fetches and parses one layer on a worker thread, keeps it
 * in that layer's cached list, and posts a message. processHandlerMsg then copies that cached list
 * into the shared list behind the adapter. A click records an id and name pair for layers 1 to 3.
 * A leaf, or a pick at layer 3, returns the gathered pairs as the result; any other click loads
 * the clicked region's children. The top-bar back text climbs back up through the cached lists, or
 * finishes once the user is back at the starting layer.
 */
package com.albetia.drivelearn;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.drivelearn.adapter.WjhChooseAreaAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择省市区
 */
public class WjhChooseAreaActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Value of Message.what that marks an area-list answer in processHandlerMsg.
	 */
	private static final int GET_AREA_LIST = 0;
	private ListView listView;
	/**
	 * Current layer, 0 to 3: picks the cached list to fill or show, and which id and name pair a
	 * click fills.
	 */
	private int layerId = 0;
	/**
	 * Parent region id sent with the request; it becomes the clicked region's id on each descent.
	 */
	private String pid = "0";
	private WjhChooseAreaAdapter adapter;
	/**
	 * The adapter keeps the one list instance, so it is cleared and refilled rather than replaced;
	 * the per-layer lists cache each parsed answer so back can restore a layer without a request.
	 */
	private List<WjhAreaModel> list,countryList,provinceList,cityList,districtList;
	/**
	 * Pairs fill one per click while descending; when the screen opens below layer 1, the pairs
	 * above it stay empty strings in the result.
	 */
	private String provinceId = "";// 省份ID
	private String provinceName = "";// 省份名称
	private String cityId = "";// 城市ID
	private String cityName = "";// 城市名称
	private String districtId = "";// 区域ID
	private String districtName = "";// 区域名称
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.choose_province_city_district);
		layerId = getIntent().getIntExtra("layerId", 0);
		// A missing or empty extra falls back to "0".
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");
		return false;
	}

	@Override
	public void onPageLoad() {
		// 获取省市区的信息
		getAreaList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_area, null);
		listView = getViewByID(view, R.id.lv_ca_choose_area);
		return view;
	}

	@Override
	public void initValues() {
		// Must exist before the first answer, because processHandlerMsg adds into it.
		list = new ArrayList<WjhAreaModel>();
		HHTopViewManagerImp avalibleManager = getTopManager().getAvalibleManager();
		// Back handling is attached only when the top manager is the default one; otherwise
		// onClick gets no back events.
		if (avalibleManager instanceof HHDefaultTopViewManager) {
			HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) avalibleManager;
			defaultTopViewManager.getBackTextView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	private void getAreaList() {
		// The layer asked for, kept for the answer: back may step up a layer meanwhile.
		final int layer = layerId;
		new Thread() {
			public void run() {
				// 开始联网
				String result = WjhDataManager.getAreaList(pid, layer + "");
				// 解析
				int code = JsonParse.getResponceCode(result);
				// A layer outside 0 to 3 parses nothing but still sends the message.
				switch (layer) {
				case 0:
					countryList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 1:
					provinceList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 2:
					cityList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				case 3:
					districtList = HHModelUtils.getModelList("code", "result", WjhAreaModel.class, result, true);
					break;
				default:
					break;
				}
				
				Message msg = getNewHandlerMessage();
				msg.what = GET_AREA_LIST;
				msg.arg1 = code;
				msg.arg2 = layer;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: at layer 1, a province with a child_count other than "0" stores the province
		// pair, then layerId becomes 2 and pid becomes that province's id, so its cities load.
		switch (layerId) {
		case 1:
			provinceId = list.get(position).getRegion_id();
			provinceName = list.get(position).getRegion_name();
			break;
		case 2:
			cityId = list.get(position).getRegion_id();
			cityName = list.get(position).getRegion_name();
			break;
		case 3:
			districtId = list.get(position).getRegion_id();
			districtName = list.get(position).getRegion_name();
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);// 省份ID
			intent.putExtra("provinceName", provinceName);// 省份名称
			intent.putExtra("cityId", cityId);// 城市ID
			intent.putExtra("cityName", cityName);// 城市名称
			intent.putExtra("districtId", districtId);// 区域ID
			intent.putExtra("districtName", districtName);// 区域名称
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		// A child_count of "0" marks a leaf, so the pairs gathered so far are returned at once.
		if ("0".equals(list.get(position).getChild_count())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);// 省份ID
			intent.putExtra("provinceName", provinceName);// 省份名称
			intent.putExtra("cityId", cityId);// 城市ID
			intent.putExtra("cityName", cityName);// 城市名称
			intent.putExtra("districtId", districtId);// 区域ID
			intent.putExtra("districtName", districtName);// 区域名称
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			layerId++;
			pid = list.get(position).getRegion_id();
			// The loading state shows until processHandlerMsg gets the answer for the new layer.
			changeLoadState(HHLoadState.LOADING);
			getAreaList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			// Compares with the starting layer from the intent, so back never climbs above the
			// layer the screen opened on.
			if (layerId == getIntent().getIntExtra("layerId", 0)) {
				finish();
			} else {
				// The layer above was already loaded, so its cached list is shown with the success
				// state and no request.
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				layerId--;
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				default:
					break;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message before the dispatch.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_AREA_LIST:
			// An answer for a layer the user has left by going back is only kept in its list.
			if (msg.arg2 != layerId) {
				break;
			}
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				list.clear();
				switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;
				case 1:
					list.addAll(provinceList);
					break;
				case 2:
					list.addAll(cityList);
					break;
				case 3:
					list.addAll(districtList);
					break;
				default:
					break;
				}
				// The adapter is built on the first successful answer; later answers only notify,
				// since the list was changed in place.
				if (adapter == null) {
					adapter = new WjhChooseAreaAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}

}

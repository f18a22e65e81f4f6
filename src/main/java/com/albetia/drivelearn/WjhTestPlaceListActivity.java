/*
 * Shows the exam places for the "time" extra and returns the chosen place's name and id with
 * RESULT_OK. onPageLoad fetches the list on a worker thread, then posts the response code in arg1
 * to processHandlerMsg, which sets the load state and fills the ListView.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.drivelearn.adapter.CommonStringListAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhTestPlaceModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.List;

/**
 * 选择考试地点
 * 
 */
public class WjhTestPlaceListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

	protected static final int GET_TEST_PLACE_LIST = 0x00;
	private List<WjhTestPlaceModel> list;
	private ListView listView;
	private CommonStringListAdapter adapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.test_place);
		return false;
	}

	@Override
	public void onPageLoad() {
		getTestPlaceList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
		listView = (ListView) getViewByID(view, R.id.lv_common);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取考试地点列表
	 */
	private void getTestPlaceList() {
		final String time = getIntent().getStringExtra("time");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network request runs on this worker thread, not on the UI thread.
				String result = WjhDataManager.getPlaceList(time);
				int code = JsonParse.getResponceCode(result);
				// The list is parsed whatever the code is, but it is shown only when the code is
				// 100.
				list = HHModelUtils.getModelList("code", "result",WjhTestPlaceModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_TEST_PLACE_LIST;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The caller reads the result extras under the keys "name" and "id".
		intent.putExtra("name", list.get(position).getExam_room_name());
		intent.putExtra("id", list.get(position).getExam_room_id());
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_TEST_PLACE_LIST:
			// 100 shows the list, -1 marks the load as failed, and any other code shows the
			// no-data state.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new CommonStringListAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}

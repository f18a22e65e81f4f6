/*
 * Fetches a list of test time entries on a background thread, shows them in a list, and returns
 * the tapped entry's exam time to the caller. onPageLoad starts the fetch. The worker thread
 * stores the parsed models in the shared list field and posts a message whose arg1 carries the
 * response code. processHandlerMsg then sets a failed, success or no-data state and builds the
 * adapter only on success. onItemClick reads the same list by position, puts the exam time in a
 * "name" extra and finishes with RESULT_OK.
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
import com.albetia.drivelearn.model.WjhTestTimeModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.List;

/**
 * <p>
 * 考试时间表
 * </p>
 */
public class WjhTestTimeListActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private CommonStringListAdapter adapter;
	private List<WjhTestTimeModel> list;
	protected static final int GET_TEST_TIME_LIST = 0;
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.test_time);
		return false;
	}
	@Override
	public void onPageLoad() {
		getTestTimeList();
	}
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
		listView = getViewByID(view, R.id.lv_common);
		return view;
	}
	@Override
	public void initValues() {
	}
	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}
	// --------------------------------------data-----------------------------------------
	/**
	 * 获取考试时间列表
	 */
	private void getTestTimeList() {
	new Thread(new Runnable() {
		@Override
		public void run() {	
			String result = WjhDataManager.getTestTimeList();
			int code = JsonParse.getResponceCode(result);
			// The list is assigned on the worker thread before the message is sent, so
			// processHandlerMsg and later clicks on the UI thread see the parsed models.
			list = HHModelUtils.getModelList("code", "result", WjhTestTimeModel.class, result, true);
			Message msg=getNewHandlerMessage();
			msg.what=GET_TEST_TIME_LIST;
			// arg1 carries the raw response code; processHandlerMsg branches on it rather than on
			// whether the list is empty.
			msg.arg1= code;
			sendHandlerMessage(msg);
		}
	}).start();	
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// position indexes the list directly, which works because the adapter is built from this
		// same list in processHandlerMsg.
		it.putExtra("name", list.get(position).getExam_time());
		setResult(RESULT_OK,it);
		finish();
	}
    @Override
    public void processHandlerMsg(Message msg) {
    	switch (msg.what) {
		case GET_TEST_TIME_LIST:
            switch (msg.arg1) {
            // -1 maps to FAILED and 100 to SUCCESS; any other code, such as an empty result code,
            // falls to NODATA without setting an adapter.
            case -1:
              changeLoadState(HHLoadState.FAILED);
           	break;
           	
            case 100:
           	changeLoadState(HHLoadState.SUCCESS);
           	adapter=new CommonStringListAdapter(getPageContext(), list);
		    listView.setAdapter(adapter);
		    break;
           
            default:
           	changeLoadState(HHLoadState.NODATA);
                 break;
          }
			break;
		}
		
	}


}

/*
 * Shows the scanned code text from the result intent extra under the barcode result heading.
 */
package com.albetia.drivelearn;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 功能：二维码或者条形码解析结果
 * 
 */
public class BarCodeResultActivity extends HHBaseActivity {

	private TextView resultTextView;
	

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_barcode_result, null);
		resultTextView = getViewByID(view, R.id.tv_result);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.barcode_result);
		// If the result extra is missing, getStringExtra returns null and string joining shows the
		// text "null".
		resultTextView.setText(getString(R.string.barcode_result)+":\n"+getIntent().getStringExtra("result"));
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

}

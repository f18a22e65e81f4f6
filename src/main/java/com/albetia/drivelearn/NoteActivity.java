/*
 * Note menu page with two entries: tapping the car-note row opens MyCarNoteActivity and tapping
 * the exam-note row opens ExamNoteActivity. initValues only sets the title, and handler messages
 * are ignored.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;

public class NoteActivity extends HHBaseActivity implements OnClickListener {
	private TextView carTextView;
	private TextView kTextView;

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_note, null);
		carTextView = (TextView) getViewByID(view, R.id.tv_note_car);
		kTextView = (TextView) getViewByID(view, R.id.tv_note_k);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_note);
	}

	@Override
	public void initListeners() {
		carTextView.setOnClickListener(this);
		kTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; both listeners wired in initListeners land here, and
		// any other id does nothing.
		switch (v.getId()) {
		// 车笔记
		case R.id.tv_note_car:
			Intent carIntent = new Intent(getPageContext(), MyCarNoteActivity.class);
			startActivity(carIntent);
			break;
		// k笔记
		case R.id.tv_note_k:
			Intent kIntent = new Intent(getPageContext(), ExamNoteActivity.class);
			startActivity(kIntent);
			break;
		}
	}

}

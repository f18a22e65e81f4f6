/*
 * Order review screen with two rating bars and a text box. The review is posted on a worker
 * thread, and the response code returns through the handler as message 0. On code 100 it sets
 * RESULT_OK, sends a local "noteChange" broadcast and closes. Any other code leaves the screen
 * open with a toast.
 */
package com.albetia.drivelearn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 
 * 功能:订单评论
 *
 */
@SuppressLint("HandlerLeak") public class OrderEvaluateActivity extends HHBaseActivity{
	
	private RatingBar attitudeBar , qualityBar;
	private EditText desEditText;
	private TextView sureTextView;
	
	/**
	 * Scores are kept as strings ready to send and start at "5" until a bar is moved.
	 */
	private String quality_score = "5" , attitude_score = "5";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_order_commount, null);
		attitudeBar = getViewByID(view, R.id.rtb_attitude);
		qualityBar = getViewByID(view, R.id.rtb_quality);
		desEditText = getViewByID(view, R.id.et_commount_des);
		sureTextView = getViewByID(view, R.id.tv_commount_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_commount);
	}

	@Override
	public void initListeners() {
		attitudeBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A rating below one is raised to 1, so at least one star is always sent.
				// setRating(1) fires this listener again with 1.
				if(rating < 1){
					rating = 1;
					attitudeBar.setRating(1);
				}
				attitude_score = rating+"";
				// "4.0" becomes "4"; a half-star value such as "3.5" is kept as it is.
				attitude_score = attitude_score.replace(".0", "");
			}
		});
		qualityBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating < 1){
					rating = 1;
					qualityBar.setRating(1);
				}
				quality_score = rating+"";
				quality_score = quality_score.replace(".0", "");
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addComment();
			}
		});
	}
	/**
	 * 添加评论
	 */
	private void addComment() {
		final String content;
		//订单id
		final String id = getIntent().getStringExtra("order_id");
		//评论内容
		content = desEditText.getText().toString().trim();
		// An empty review stops the submission before the dialog or thread starts.
		if(TextUtils.isEmpty(content)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_commount_des);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UserDataManager.addComment(id, content, quality_score, attitude_score);
				int responceCode = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				// This screen makes only one kind of request, so the fixed value 0 marks it in
				// processHandlerMsg.
				msg.what = 0;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				//发送广播通知
				setResult(RESULT_OK);
				// The broadcast goes out before finish, while the context is still valid.
				sengAllBroad();
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 发送广播
	 */
	private void sengAllBroad() {
		Intent intent = new Intent();
		// The action "noteChange" and the note_mark extra are what receivers must match on.
		intent.setAction("noteChange");
		intent.putExtra("note_mark", "-1");
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}

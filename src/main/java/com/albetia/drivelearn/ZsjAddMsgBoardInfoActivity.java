/*
 * Lets the user write a message, optionally attach one photo, and submit it. On success the
 * returned model goes back to the caller as the "model" extra. A TextWatcher keeps a character
 * counter current and cuts input beyond 1000 characters. submitMsgInfo rejects blank text, then
 * sends the user id, text and optional image path on a background thread. processHandlerMsg turns
 * the response code into a toast, or into a result and finish on success.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.ZsjDataManager;
import com.albetia.drivelearn.model.ZsjMsgBoardModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;

import java.util.ArrayList;

/**
 * 添加留言板信息
 */
public class ZsjAddMsgBoardInfoActivity extends HHBaseImageActivity implements View.OnClickListener {

	private static final int SUBMIT_MSG_INFO = 0;

	private EditText editText;
	private ImageView imageView;
	private TextView textView;
	private Button submitButton;
	/**
	 * Stays null until a photo is picked and is sent as is, so a message can be submitted without
	 * an image.
	 */
	private String imagePath;

	@Override
	public void onPageLoad() {

	}

	@Override
	public boolean initOnCreate() {
		changeLoadState(HHLoadState.SUCCESS);
		setPageTitle(R.string.online_customer);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.activity_zsj_add_msg_board_info, null);
		editText = getViewByID(view, R.id.et_msg_content);
		imageView = getViewByID(view, R.id.iv_msg_photo);
		textView = getViewByID(view, R.id.tv_input_size);
		submitButton = getViewByID(view, R.id.btn_submit);
		return view;
	}

	@Override
	public void initValues() {
		// The counter starts at 0 and is rewritten on every change by the TextWatcher.
		textView.setText(String.format(getString(R.string.msg_size), 0));
	}

	@Override
	public void initListeners() {
		submitButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			// onTextChanged runs before afterTextChanged, so wordNum already holds the new text
			// when its length is read.
			private CharSequence wordNum; // 记录输入的内容
			private int selectionStart;
			private int selectionEnd;
			// Maximum message length in characters.
			private int length = 1000;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int inputLength = wordNum.length(); // 获取字数
				textView.setText(String.format(getString(R.string.msg_size), inputLength));
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				if (inputLength > length) {
					// Deletes from one character before the cursor to the selection end; typing a
					// 1001st character at the end removes the range 1000–1001.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					editText.setText(s);
					editText.setSelection(tempSelection);// 恢复光标位置
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_msg_photo:
			// onImageSelectFinish reads only the first path of the selection.
			getImage(1);
			break;
		case R.id.btn_submit:
			submitMsgInfo();
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// The selected path is kept for upload and previewed, with the default image shown while
		// loading and on error.
		imagePath = photoList.get(0);
		Glide.with(getPageContext()).load(imagePath).placeholder(R.drawable.default_img).error(R.drawable.default_img)
				.crossFade().into(imageView);
	}

	/**
	 * 提交留言信息
	 */
	private void submitMsgInfo() {
		// The text is trimmed, so whitespace-only input counts as empty and is not sent.
		final String msg_content = editText.getText().toString().trim();
		if (TextUtils.isEmpty(msg_content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_msg);
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
			// 线程执行
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The user id is read on the worker thread, right before the request.
					final String user_id = UserInfoUtils.getUserID(getPageContext());
					String result = ZsjDataManager.submitMsgInfo(user_id, msg_content, imagePath);
					int code = JsonParse.getResponceCode(result);
					ZsjMsgBoardModel zsjMsgBoardModel = HHModelUtils.getModel("code", "result", ZsjMsgBoardModel.class,
							result, true);
					Message msg = getNewHandlerMessage();
					msg.what = SUBMIT_MSG_INFO;
					msg.arg1 = code;
					msg.obj = zsjMsgBoardModel;
					sendHandlerMessage(msg);
				}
			}).start();

		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is closed before any outcome toast.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SUBMIT_MSG_INFO:
			switch (msg.arg1) {
			// -1 shows a network error, 100 returns the model, 104 reports a picture upload
			// failure, and any other code shows a generic failure.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_sucess);
				ZsjMsgBoardModel model = (ZsjMsgBoardModel) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK,intent);
				finish();
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pic_load_fa);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_fa);
				break;
			}
			break;
		}
	}

}

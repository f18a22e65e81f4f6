/*
 * Lists a user's accounts: an icon chosen by account_type, the holder name and the account number.
 * When type is above 0, each row also offers set-default and delete. Each action shows a progress
 * dialog and runs a UserDataManager call on a new thread. The thread posts a Message to the
 * handler, with what (0 delete, 1 set default), arg1 (response code) and arg2 (position). The
 * handler shows a toast for -1 or any code other than 100, then updates the list and tells the
 * context, which the three-argument constructor casts to AdapterViewClickListener.
 */
package com.albetia.drivelearn.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.MyAccountListModel;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.roundimageview.RoundedImageView;

import java.util.List;

public class MyAccountListAdapter extends HHBaseAdapter<MyAccountListModel> {

	/**
	 * A value above 0 shows the set-default and delete controls. The two-argument constructor
	 * leaves it 0.
	 */
	private int type = 0;
	private AdapterViewClickListener clickListener;

	public MyAccountListAdapter(Context context, List<MyAccountListModel> list) {
		super(context, list);
	}

	public MyAccountListAdapter(Context context, List<MyAccountListModel> list, int type) {
		super(context, list);
		this.type = type;
		// The context has to implement AdapterViewClickListener, or this cast throws a
		// ClassCastException.
		clickListener = (AdapterViewClickListener) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;

		ViewHodler hodler;
		// A new row is inflated and its holder is tagged. A recycled row gets its holder back from
		// the tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			view = View.inflate(getContext(), R.layout.item_my_account_list, null);

			hodler.headImageView = HHViewHelper.getViewByID(view, R.id.img_tixian_head);
			hodler.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_tixian_account_name);
			hodler.numTextView = HHViewHelper.getViewByID(view, R.id.tv_tixian_account_num);
			hodler.defLayout = HHViewHelper.getViewByID(view, R.id.ll_def_account);
			hodler.defTextView = HHViewHelper.getViewByID(view, R.id.tv_set_def_account);
			hodler.delTextView = HHViewHelper.getViewByID(view, R.id.tv_del_account);
			hodler.line = HHViewHelper.getViewByID(view, R.id.viewline);

			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
			view = convertView;
		}

		final MyAccountListModel model = getList().get(position);

		// account_type "0" picks the alipay icon. Any other value picks the weixin icon.
		if (model.getAccount_type().equals("0"))
			hodler.headImageView.setImageResource(R.drawable.alipay);
		else
			hodler.headImageView.setImageResource(R.drawable.weixin);

		hodler.nameTextView.setText(model.getCard_master());
		hodler.numTextView.setText(getContext().getString(R.string.account) + model.getUser_account());

		if (type > 0) {
			hodler.defLayout.setVisibility(View.VISIBLE);
			// An is_default of "0" draws the unchecked mark in black text. Any other value draws
			// the checked mark in the main colour.
			if (model.getIs_default().equals("0")) {
				hodler.defTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_no, 0, 0, 0);
				hodler.defTextView.setTextColor(getContext().getResources().getColor(R.color.black_text));
			} else {
				hodler.defTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_yes, 0, 0, 0);
				hodler.defTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
			}

			// The current default gets no set-default listener, so tapping it sends no request.
			// Setting it to null also clears a listener left on a recycled row.
			if ("1".equals(model.getIs_default())) {
				hodler.defTextView.setOnClickListener(null);
			} else {

				hodler.defTextView.setOnClickListener(new MyClick(position));
			}
			hodler.delTextView.setOnClickListener(new MyClick(position));

		} else {
			// Without controls the divider line is hidden as well.
			hodler.defLayout.setVisibility(View.GONE);
			hodler.line.setVisibility(View.GONE);
		}

		return view;
	}

	private class ViewHodler {
		private RoundedImageView headImageView;
		private TextView nameTextView;
		private TextView numTextView;
		private LinearLayout defLayout;
		private TextView defTextView;
		private TextView delTextView;
		private View line;
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that created the adapter. That is why the worker threads send their results here before
	 * touching views or the list.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The progress dialog is closed first, whatever the outcome.
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 删除
				switch (msg.arg1) {

				case -1: {

					HHTipUtils.getInstance().showToast(getContext(), R.string.net_error);
				}

					break;
				case 100:
					HHTipUtils.getInstance().showToast(getContext(), R.string.del_su);
					// arg2 is the position captured at click time. If the list becomes empty, the
					// context is told with code 0 instead of the list being redrawn.
					getList().remove(msg.arg2);
					if (getList().size() > 0)
						notifyDataSetChanged();
					else
						clickListener.adapterViewClick(0, null);
					break;
				default:
					HHTipUtils.getInstance().showToast(getContext(), R.string.deal_fa);
					break;
				}
				break;

			case 1:// 设置默认

				switch (msg.arg1) {
				case -1: {
					HHTipUtils.getInstance().showToast(getContext(), R.string.net_error);
				}

					break;
				case 100:
					MyAccountListModel model = getList().get(msg.arg2);
					// The flag is toggled locally, for example "0" becomes "1". The context is
					// then told with code 1, and the list is not redrawn here.
					model.setIs_default(model.getIs_default().equals("0") ? "1" : "0");
					clickListener.adapterViewClick(1, null);
					break;
				default:
					HHTipUtils.getInstance().showToast(getContext(), R.string.deal_fa);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置默认账号
	 */
	private void setDefAccount(final int position, final String user_account_id) {

		// The dialog cannot be cancelled, so it stays up until the handler dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getContext(), R.string.dealing, false);

		// The network request runs off the UI thread, and its only result goes back through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UserDataManager.setDefaultAccount(user_account_id);
				int code = JsonParse.getResponceCode(json);
				Message message = new Message();
				message.what = 1;
				message.arg1 = code;
				message.arg2 = position;
				// arg1 carries the parsed response code, and the handler treats 100 as success.
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 删除账号
	 */
	private void delAccount(final int position, final String id, final String uid) {

		HHTipUtils.getInstance().showProgressDialog(getContext(), R.string.dealing, false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = UserDataManager.delAccount(id, uid);
				int code = JsonParse.getResponceCode(json);
				Message message = new Message();
				message.what = 0;
				message.arg1 = code;
				message.arg2 = position;
				// what 0 routes this result to the delete branch of the handler.
				handler.sendMessage(message);
			}
		}).start();
	}

	private class MyClick implements View.OnClickListener {

		int position;

		private MyClick(int posi) {
			this.position = posi;
		}

		@Override
		public void onClick(View v) {

			// The model is looked up when the click happens, by the position saved at bind time.
			final MyAccountListModel model = getList().get(position);

			switch (v.getId()) {
			case R.id.tv_set_def_account: // 设置为默认账号
				setDefAccount(position, model.getUser_account_id());

				break;
			case R.id.tv_del_account:
				// Deleting asks for confirmation first. The confirm action starts the request and
				// closes the dialog, and the other action only closes it.
				DialogUtils.showOptionDialog(getContext(), getContext().getString(R.string.is_sure_del),
						new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View view) {

								// The request sends the account id together with the owner's user
								// id.
								delAccount(position, model.getUser_account_id(), model.getUser_id());
								dialog.dismiss();
							}
						}, new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View view) {

								dialog.dismiss();
							}
						}, true);
				break;

			default:
				break;
			}
		}
	}
}

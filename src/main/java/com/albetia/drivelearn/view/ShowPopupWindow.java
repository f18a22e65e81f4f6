/*
 * Shows a full-width bottom popup listing the strings of a string-array resource. Tapping a row
 * reports its position to the current listener and closes the window. The cancel text, or a
 * release above the content area, closes it without a callback. notifyDataCahnage refills the same
 * list from another array and swaps the listener, so one window can be reused for different menus.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.adapter.PopupWindowAdapter;
import com.albetia.drivelearn.imp.OnItemClickListenerForPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的PopuWindow
 * 
 *
 */
public class ShowPopupWindow extends PopupWindow {

	private ListView listView;
	/**
	 * One list object serves the whole life of the window: it is handed to the adapter once and
	 * later refilled in place, never replaced.
	 */
	private List<String> list = new ArrayList<String>();
	private PopupWindowAdapter adapter;
	private TextView textView;
	private OnItemClickListenerForPop onItemClickListener;
	public ShowPopupWindow(final Context context, final int arrayid, final OnItemClickListenerForPop clickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.item_bottom_popup_window, null);
		listView = (ListView) view.findViewById(R.id.listView);
		textView = (TextView) view.findViewById(R.id.tv_cancel);
		onItemClickListener = clickListener;
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The field is read at click time, so a listener set by notifyDataCahnage takes
				// over from the one given to the constructor.
				onItemClickListener.onItemClicked(position);
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.hh_window_share_anim);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
		this.setBackgroundDrawable(dw);
		String[] arraylist = context.getResources().getStringArray(arrayid);
		list.clear();
		for (int i = 0; i < arraylist.length; i++) {
			// The list was just cleared, so inserting at index i appends and keeps the resource
			// order.
			list.add(i, arraylist[i]);
		}
		adapter = new PopupWindowAdapter(context, list);
		listView.setAdapter(adapter);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Releases above the top of pop_layout, in root coordinates, close the window; all
				// root touches are consumed.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * The context given here only loads the new array; the adapter keeps the one from construction
	 * and is told to redraw after the refill.
	 */
	public void notifyDataCahnage(final Context context, final int arrayid, final OnItemClickListenerForPop onItemClickListener){
		list.clear();
		String[] arraylist = context.getResources().getStringArray(arrayid);
		for (int i = 0; i < arraylist.length; i++) {
			list.add(i, arraylist[i]);
		}
		this.onItemClickListener = onItemClickListener;
		adapter.notifyDataSetChanged();
	}
}

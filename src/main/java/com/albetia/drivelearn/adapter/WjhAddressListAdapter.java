/*
 * Shows the user's delivery addresses, one row per WjhAddressListModel, with recipient, phone,
 * full address and a default marker. Each row's default, edit and delete views send clicks, along
 * with the row position, to the hosting Context when that Context implements
 * AdapterViewClickListener. In choose mode the whole operation area is hidden, so rows only
 * display addresses.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.WjhAddressListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class WjhAddressListAdapter extends HHBaseAdapter<WjhAddressListModel> {
    /**
     * Taken from the Context in the constructor; it stays null when the Context does not implement
     * the interface, and then every click is dropped.
     */
    private AdapterViewClickListener listener;

    /**
     * Fixed for the adapter's lifetime, so hiding the operation layout only at inflation is
     * enough: recycled rows always come from the same adapter.
     */
    private boolean isChoose = false;

    public WjhAddressListAdapter(Context context, List<WjhAddressListModel> list, boolean isChoose) {
        super(context, list);
        if(context instanceof AdapterViewClickListener) {
            listener = (AdapterViewClickListener) context;
        }
        this.isChoose = isChoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_user_address_manager_list, null);
            viewHolder = new ViewHolder();
            viewHolder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address);
            viewHolder.operationLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_address_operation);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_name);
            viewHolder.phoneTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_phone);
            viewHolder.defaultTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_default);
            viewHolder.editTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_edit);
            viewHolder.delTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_del);
            if(isChoose){viewHolder.operationLayout.setVisibility(View.GONE);}
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WjhAddressListModel model = getList().get(position);

        //1为已是默认位置
        if(model.getIs_default().equals("1")) {
            // is_default "1" gets the selected icon and the base color; any other value gets the
            // plain icon and gray text. getIs_default() is called on directly, so it must not be
            // null.
            viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address_select,0,0,0);
            viewHolder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));

        } else {
            viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address,0,0,0);
            viewHolder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
        }

        //收件人的名字
        viewHolder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name),model.getConsignee()));
        viewHolder.phoneTextView.setText(model.getTelphone());

        //分类详细地址
        String address = model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getAddress();
        // The parts are joined with no separator, in province, city, district, street order, then
        // placed into the format_address_info string.
        viewHolder.addressTextView.setText(String.format(getContext().getString(R.string.format_address_info), address));


        // All three views share the same position, so the receiver tells default, edit and delete
        // apart by the view passed to adapterViewClick.
        viewHolder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
        viewHolder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
        viewHolder.delTextView.setOnClickListener(new onSingleItemClickListener(position));


        return convertView;
    }

    private class ViewHolder {
        LinearLayout operationLayout;
        TextView nameTextView,phoneTextView,addressTextView,defaultTextView,editTextView,delTextView;
    }

    private class onSingleItemClickListener implements View.OnClickListener {
        private int position;

        public onSingleItemClickListener(int posi) {
            position = posi;
        }

        @Override
        public void onClick(View v) {
            if(null != listener) {
                listener.adapterViewClick(position, v);
            }
        }
    }

}

/*
 * Shows a plain list of region names for area selection, one TextView per WjhAreaModel. A recycled
 * row keeps its ViewHolder in the view tag, and only the name is rebound on each call.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 选择地区adapter
 */
public class WjhChooseAreaAdapter extends HHBaseAdapter<WjhAreaModel> {

    /**
     * 选择地区adapter
     * @param context 上下文
     * @param list 数据源
     */
    public WjhChooseAreaAdapter(Context context, List<WjhAreaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The single TextView is looked up only when a new row is inflated; reused rows get it
        // from the tag.
        if(null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_area, null);
            viewHolder = new ViewHolder();
            viewHolder.areaNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ia_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WjhAreaModel model = getList().get(position);
        // Only region_name is shown; any other model fields play no part in this list.
        viewHolder.areaNameTextView.setText(model.getRegion_name());
        return convertView;
    }

    private class ViewHolder {
        TextView areaNameTextView;
    }
}

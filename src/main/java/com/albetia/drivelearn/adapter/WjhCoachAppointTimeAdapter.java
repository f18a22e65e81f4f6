/*
 * Lays out one coach's bookable time slots as equally sized cells, one per
 * WjhCoachAppointTimeModel, showing a formatted start-end time. Each cell's background and text
 * color reflect whether the slot can be booked and whether it is selected. Cell size comes from
 * the screen width, so three cells fit across the width minus a 40 dp margin.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WjhCoachAppointTimeModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 某个教练的预约时间adapter
 */
public class WjhCoachAppointTimeAdapter extends HHBaseAdapter<WjhCoachAppointTimeModel> {

    public WjhCoachAppointTimeAdapter(Context context, List<WjhCoachAppointTimeModel> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_coach_appoint_time,null);
            viewHolder = new ViewHolder();
            viewHolder.bgLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_icat);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_icat_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: a 1080 px screen at 3x density removes 120 px for the 40 dp, leaving 960; each
        // cell is then 320 px wide (960/3) and 120 px high (960/8).
        int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(),40);
        // AbsListView.LayoutParams is used because the cell becomes a direct child of the list or
        // grid that calls getView.
        viewHolder.bgLayout.setLayoutParams(new AbsListView.LayoutParams(width/3,width/8));

        WjhCoachAppointTimeModel model = getList().get(position);
        // The text color is reset to black on every bind, because a recycled cell may still hold
        // the selected color.
        viewHolder.nameTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));

        // There are three states: is_appointment other than "1" gets cat_choose_no; "1" with
        // is_select "1" gets the selected background and base color; "1" without the selection
        // gets cat_choose.
        if("1".equals(model.getIs_appointment())) {
            if("1".equals(model.getIs_select())) {
                viewHolder.nameTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
                viewHolder.bgLayout.setBackgroundResource(R.drawable.cat_choose_select);
            } else {
                viewHolder.bgLayout.setBackgroundResource(R.drawable.cat_choose);
            }
        } else {
            viewHolder.bgLayout.setBackgroundResource(R.drawable.cat_choose_no);
        }
        // Start and end times are placed into the formate_start_end_time string resource in that
        // order.
        String str = String.format(getContext().getString(R.string.formate_start_end_time),model.getStart_time(),model.getEnd_time());
        viewHolder.nameTextView.setText(str);


        return convertView;
    }

    private class ViewHolder {
        LinearLayout bgLayout;
        TextView nameTextView;
    }
}

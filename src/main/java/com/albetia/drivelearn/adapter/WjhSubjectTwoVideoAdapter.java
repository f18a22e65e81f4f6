/*
 * Builds the rows of the second-subject video list, each with a wide cover picture and a title.
 * getView either inflates a new row and caches its child views in a ViewHolder tag, or reuses the
 * holder of a recycled row. It then sizes the cover frame from the screen width and loads the
 * model's big_img through the shared cached image loader. The title comes from car_video_title.
 * The play icon is only looked up from the layout; this code does not change it.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.WjhSubjectTwoVideoModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 科目二视频列表适配器
 */
public class WjhSubjectTwoVideoAdapter extends HHBaseAdapter<WjhSubjectTwoVideoModel> {

    public WjhSubjectTwoVideoAdapter(Context context, List<WjhSubjectTwoVideoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled by the list, so the inflate and lookups run only when there is no
        // convertView to reuse.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_subject_two_video, null);
            holder = new ViewHolder();
            holder.frameLayout = HHViewHelper.getViewByID(convertView, R.id.fl_stv);
            holder.coverImageView = HHViewHelper.getViewByID(convertView, R.id.img_stv_cover);
            holder.playImageView = HHViewHelper.getViewByID(convertView, R.id.img_stv_play);
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_stv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置内容
        WjhSubjectTwoVideoModel model = getList().get(position);
        //设置封面
        int imgWidth = HHScreenUtils.getScreenWidth(getContext())
                - HHDensityUtils.dip2px(getContext(), 15);
        // The cover height is 2/5 of its width, and the multiply runs before the divide to keep
        // precision. For example, a 1080 px screen minus 45 px (15 dp) gives 1035, and 1035 * 2 /
        // 5 = 414 px.
        int imgHeight = imgWidth * 2 / 5;
        // The size is set on the enclosing FrameLayout rather than on the ImageView, so the cover
        // and the play icon layered inside it share the same box.
        holder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        // default_img_5_2 stays visible until the big_img URL loads into the cover view.
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_5_2, model.getBig_img(),
                holder.coverImageView);
        //设置名称
        holder.titleTextView.setText(model.getCar_video_title());
        return convertView;
    }

    /**
     * 视频条目ViewHolder
     */
    private class ViewHolder {
        /**
         * The frame wraps both the cover and the play button, and it is the view whose width and
         * height are set for each bind.
         */
        FrameLayout frameLayout;//封面的布局
        ImageView coverImageView;//封面
        ImageView playImageView;//播放按钮
        TextView titleTextView;//名称
    }

}

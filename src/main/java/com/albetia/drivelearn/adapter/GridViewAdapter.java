/*
 * Shows a grid of picture tiles in which an entry equal to "add" becomes an add tile and every
 * other entry is loaded as an image with a delete button. getView inflates a new item for each
 * call and sizes the picture as a square, a quarter of the screen width less 35dp. The delete
 * button gets a MyOnClickListener that holds the row's position. A click removes that entry from
 * the shared list, appends an "add" entry if the last element is not already one, and redraws the
 * grid.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * Gridview的循环
 *
 */
public class GridViewAdapter extends HHBaseAdapter<String> {

    public GridViewAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The passed convertView is not reused, so the holder is never stored as a tag and each
        // call starts from a fresh layout.
        convertView = View.inflate(getContext(), R.layout.item_gridview, null);
        holder = new ViewHolder();
        holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_comment_list);
        holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_del);
        /***获取屏幕的宽度*/
        int width = HHScreenUtils.getScreenWidth(getContext());
        /**设置gridView的条目属性*/
        int img_width = (width - HHDensityUtils.dip2px(getContext(), 35)) / 4;
        // Example: on a 1080px screen at density 3, 35dp is 105px, so each tile is (1080 - 105) /
        // 4 = 243px square.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(img_width,img_width);
        holder.imageView.setLayoutParams(ll);
        /***判断条目的值*/
        if (getList().get(position).equals("add")) {
            // The add tile has nothing to delete, so its delete button is hidden and no listener
            // is attached.
            holder.delImageView.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.add_img);

        } else {
            holder.delImageView.setVisibility(View.VISIBLE);
            HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, getList().get(position), holder.imageView);
            // The listener keeps the position from this bind, and that position is later used to
            // index the list.
            holder.delImageView.setOnClickListener(new MyOnClickListener(position));
        }
        return convertView;
    }

    /**
     * 点击事件的监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_del:
                    // A click on an add tile changes nothing.
                    if (!getList().get(position).equals("add")) {
                        getList().remove(position);
                        // After the removal, this makes sure the list still ends with exactly one
                        // add tile.
                        if (!getList().get(getList().size() - 1).equals("add")) {
                            // Adding at index size() appends to the end.
                            getList().add(getList().size(), "add");
                        }
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 图片的ViewHolder
     */
    private class ViewHolder {
        ImageView imageView;
        ImageView delImageView;
    }
}

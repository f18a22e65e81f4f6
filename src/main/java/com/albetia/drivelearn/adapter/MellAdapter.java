/*
 * RecyclerView adapter for mall goods cards placed two across. The two-argument constructor works
 * out the card width once, as half of the screen width less 20dp. Every holder then uses it for a
 * square image and for the card width. The no-argument constructor leaves list and context unset,
 * so counting and binding rely on the other constructor. onBindViewHolder loads the thumbnail with
 * Glide, shows points or study hours, and shows the sale count. A tap reports the position to the
 * OnItemClickListenerForPop if one is set.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.OnItemClickListenerForPop;
import com.albetia.drivelearn.model.MallGoodsModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

import java.util.List;

public class MellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MallGoodsModel> list;
    private Context context;
    private OnItemClickListenerForPop listener;
    /**
     * Card width in pixels, shared by all holders. It stays 0 if the no-argument constructor is
     * used.
     */
    private int width = 0;

    public MellAdapter() {

    }

    public MellAdapter(List<MallGoodsModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Example: on a 1080px screen at density 3, 20dp is 60px, so each card is (1080 - 60) / 2
        // = 510px wide.
        width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 20)) / 2;

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new listener on each bind keeps the reported position in step with the recycled
        // holder.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        holder.itemView.setOnClickListener(listener);
        MallViewHolder mallHolder = (MallViewHolder) holder;
        MallGoodsModel model = list.get(position);

        Glide.with(context).load(model.getThumb_img()).placeholder(R.drawable.default_img).error(R.drawable.default_img).crossFade().centerCrop().into(mallHolder.imageView);

        mallHolder.titleTextView.setText(model.getPoint_goods_name());

        Spanned msg;
        // Points are shown when the value from TurnsUtils.getInt is above 0. Otherwise the price
        // is given in study hours.
        if (TurnsUtils.getInt(model.getPoints(), 0) > 0) {
            msg = Html.fromHtml(String.format(context.getString(R.string.mall_posints), model.getPoints()));
        } else {
            msg = Html.fromHtml(String.format(context.getString(R.string.mall_time), model.getStudy_hour()));
        }
        mallHolder.priceTextView.setText(msg);

        mallHolder.sellTextView.setText(String.format(context.getString(R.string.mall_sell), model.getSale_num()));

    }

    public void setOnitemClickListener(OnItemClickListenerForPop listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The item is inflated with no parent, so its size comes from the layout params set in
        // MallViewHolder.
        View view = View.inflate(context, R.layout.item_mall, null);
        MallViewHolder holder = new MallViewHolder(view);
        return holder;
    }

    class MallViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView priceTextView;
        TextView sellTextView;

        public MallViewHolder(View layout) {
            super(layout);
            imageView = HHViewHelper.getViewByID(layout, R.id.img_mall);
            titleTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_title);
            priceTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_need_points);
            sellTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_sell);
            // The image is a width x width square. The item is width wide and wraps its content in
            // height.
            LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(width, width);
            LinearLayout.LayoutParams itemll = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(fl);
            // The card width is set on the item itself because inflating without a parent gives it
            // no width from the list.
            layout.setLayoutParams(itemll);
        }
    }

    private class OnSingleClickListener implements View.OnClickListener{
        int posi;
        /**
         * A listener made this way reports position 0.
         */
        public OnSingleClickListener(){

        }
        public OnSingleClickListener(int posi){
            this.posi=posi;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnitemClickListener supplies a receiver.
            if (listener!=null)
            listener.onItemClicked(posi);
        }
    }
}

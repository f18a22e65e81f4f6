/*
 * Binds one mall order per row: order number, state text, Glide thumbnail, goods name, and either
 * points or study hours, chosen by exchange_type. refund_state and order_state pick the text of
 * the first action button and an integer tag (0 to 3) that the click receiver can read. The four
 * clickable views of a row share one MyOnclick. It passes the row position and the clicked view to
 * the AdapterViewClickListener given through setViewClicklistener. That setter has to run before
 * the first click, because onClick calls the listener without checking it.
 */
package com.albetia.drivelearn.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.imp.AdapterViewClickListener;
import com.albetia.drivelearn.model.MallOrderModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class MallOrderAdatpter extends HHBaseAdapter<MallOrderModel> {

    /**
     * Receives every click in the list. It stays null until setViewClicklistener is called.
     */
    private AdapterViewClickListener operationListener;

    public MallOrderAdatpter(Context context, List<MallOrderModel> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler hodler;
        // A new row is inflated and its holder is stored as a tag. A recycled row gets its holder
        // back from that tag.
        if (convertView == null) {
            hodler = new ViewHodler();

            convertView = View.inflate(getContext(), R.layout.item_mall_order, null);

            hodler.snTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_sn);
            hodler.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_state);
            hodler.headImageView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_head);
            hodler.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_name);
            hodler.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_time);
            hodler.operation1TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation1);
            hodler.cancleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_cancle);
            hodler.operation2TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation2);
            hodler.totlaTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_total);
            hodler.goodsLayout = HHViewHelper.getViewByID(convertView, R.id.ll_mall_order_goods);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }


        MallOrderModel model = getList().get(position);

        Glide
                .with(getContext())
                .load(model.getThumb_img())
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .crossFade()
                .into(hodler.headImageView);

        hodler.snTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));

        hodler.stateTextView.setText(model.getOrder_state_str());

        hodler.nameTextView.setText(model.getPoint_goods_name());

        // With exchange_type "1" both the small line and the total show points. Any other value,
        // null included, shows study hours.
        if ("1".equals(model.getExchange_type())) {
            hodler.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_points), model.getPoints()));

            // Html.fromHtml lets the format string carry markup such as colours around the number.
            Spanned points = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_points), model.getPoints()));
            hodler.totlaTextView.setText(points);

        } else {

            hodler.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_time), model.getStudy_hour()));
            Spanned time = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_time), model.getStudy_hour()));
            hodler.totlaTextView.setText(time);
        }

        // These reset the defaults, because a recycled row still has the visibility from its last
        // order. The branches below then turn on only what their state needs.
        hodler.cancleTextView.setVisibility(View.GONE);
        hodler.operation1TextView.setVisibility(View.VISIBLE);


        // order_state "1" shows the cancel button and tags the action 0. "2" tags it 1, "3" tags
        // it 2 with its text chosen by delivery_type, and "4" to "6" tag it 3. Other values set no
        // text or tag here.
        if ("1".equals(model.getRefund_state())) {

            switch (model.getOrder_state()) {
                case "1":
                    hodler.operation1TextView.setText(R.string.mall_order_pay);
                    hodler.cancleTextView.setVisibility(View.VISIBLE);
                    hodler.operation1TextView.setTag(0);
                    break;
                case "2":
                    hodler.operation1TextView.setText(R.string.mall_order_replay);
                    hodler.operation1TextView.setTag(1);
                    break;
                case "3":
                    if ("1".equals(model.getDelivery_type())) {
                        hodler.operation1TextView.setText(R.string.mall_order_taked);
                    } else {
                        hodler.operation1TextView.setText(R.string.mall_order_sure);
                    }

                    hodler.operation1TextView.setTag(2);
                    break;
                case "4":
                    hodler.operation1TextView.setText(R.string.mall_order_del);
                    hodler.operation1TextView.setTag(3);
                    break;
                case "5":
                    hodler.operation1TextView.setText(R.string.mall_order_del);
                    hodler.operation1TextView.setTag(3);
                    break;
                case "6":
                    hodler.operation1TextView.setText(R.string.mall_order_del);
                    hodler.operation1TextView.setTag(3);
                    break;
            }

        } else if ("2".equals(model.getRefund_state())) {
            hodler.operation1TextView.setVisibility(View.GONE);
            hodler.stateTextView.setText(R.string.mall_order_replayed);

        } else {

            hodler.stateTextView.setText(model.getOrder_state_str());

            hodler.operation1TextView.setText(R.string.mall_order_del);
            hodler.operation1TextView.setTag(3);

            hodler.stateTextView.setText(R.string.mall_order_replayed_get);
        }

        // A new listener is made on every bind, so it always holds the position now shown, even in
        // a recycled row.
        MyOnclick listener = new MyOnclick(position);

        hodler.operation1TextView.setOnClickListener(listener);
        hodler.operation2TextView.setOnClickListener(listener);
        hodler.cancleTextView.setOnClickListener(listener);
        hodler.goodsLayout.setOnClickListener(listener);


        return convertView;
    }

    private class ViewHodler {
        TextView snTextView;
        TextView stateTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView operation1TextView;
        TextView cancleTextView;
        TextView operation2TextView;
        TextView totlaTextView;

        LinearLayout goodsLayout;
    }

    /**
     * Sets the single receiver for all row clicks. Calling it again replaces the earlier one.
     */
    public void setViewClicklistener(AdapterViewClickListener listener) {

        this.operationListener = listener;
    }

    private class MyOnclick implements View.OnClickListener {

        int posi;

        private MyOnclick(int posi) {
            this.posi = posi;
        }


        @Override
        public void onClick(View v) {

            // The receiver gets the same position for all four views and has to tell them apart by
            // view id or by the tag set in getView.
            operationListener.adapterViewClick(posi, v);
        }
    }
}

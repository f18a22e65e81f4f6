/*
 * Shows one study-hour package passed in through the intent, lets the user pick a quantity, and
 * places an order for it. initValues reads the serialized model from the "model" extra and fills
 * the labels. The quantity exists only as the text of buyNumTextView: the add and reduce buttons
 * edit it, and calculMoney recomputes the total from it. Submit sends users who are not logged in
 * to the login page; otherwise it asks for confirmation, and buyHoursPackage calls the server on a
 * worker thread and posts the result code back through the handler. processHandlerMsg shows a
 * toast for that code, and on 100 opens the payment page with the order number and total.
 */
package com.albetia.drivelearn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.imp.OnOptionDialogClickListener;
import com.albetia.drivelearn.model.WjhHoursPackageModel;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.DialogUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

public class WjhHoursPackageBuyActivity extends HHBaseActivity implements View.OnClickListener {
    private ImageView imageView, reduceImageView, addImageView,teImageView;
    private TextView nameTextView, contentTextView, priceTextView, totalPriceTextView, submitTextView, buyNumTextView,teTextView,cunTextView;
    /**
     * Handler message tag that lets processHandlerMsg recognise the purchase result; it is the
     * only what value this class sends.
     */
    private static final int BUY_HOURS_PACKAGE = 0;
    /**
     * Package from the "model" extra, read by initValues, calculMoney, buyHoursPackage and the
     * success branch, so it must be non-null before any of them run.
     */
    private WjhHoursPackageModel model;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_hours_package_buy, null);
        imageView = getViewByID(view, R.id.img_hpb);
        nameTextView = getViewByID(view, R.id.tv_hpb_title);
        contentTextView = getViewByID(view, R.id.tv_hpb_content);
        priceTextView = getViewByID(view, R.id.tv_hpb_price);
        totalPriceTextView = getViewByID(view, R.id.tv_hpb_total_price);
        reduceImageView = getViewByID(view, R.id.img_hpb_reduce);
        buyNumTextView = getViewByID(view, R.id.tv_hpb_buy_num);
        addImageView = getViewByID(view, R.id.img_hpb_add);
        submitTextView = getViewByID(view, R.id.tv_hpb_submit);
        teTextView = getViewByID(view, R.id.tv_tejia_tip);
        cunTextView = getViewByID(view, R.id.tv_hpb_te);
        teImageView = getViewByID(view, R.id.img_hpb_te);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.buy_at_once);
        // If the extra is missing, model stays null and the next calls throw.
        model = (WjhHoursPackageModel) getIntent().getSerializableExtra("model");
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_5_4,
                model.getThumb_img(), imageView);
        nameTextView.setText(model.getPackage_title());
        String giveHourStr = String.format(getPageContext().getString(R.string.formate_give_hours),model.getGive_study_hour());
        contentTextView.setText(giveHourStr);
        String priceStr = String.format(getPageContext().getString(R.string.formate_price),model.getPrice());
        priceTextView.setText(priceStr);
        String cunString = String.format(getPageContext().getString(R.string.formate_cun), model.getStock_num());
        cunTextView.setText(cunString);
        // The total starts as the single-unit price string and is recomputed only after an add or
        // reduce click.
        totalPriceTextView.setText(priceStr);
        
        // Only an is_special value of exactly "1" shows the special-price tip and badge; any other
        // value hides both.
        if (model.getIs_special().equals("1")) {
            teTextView.setVisibility(View.VISIBLE);
            teImageView.setVisibility(View.VISIBLE);
        }else {
            teTextView.setVisibility(View.GONE);
            teImageView.setVisibility(View.GONE);
        }
        // A give-hours value of exactly "0" hides the text with INVISIBLE, which keeps its space
        // in the layout.
        if (model.getGive_study_hour().equals("0")) {
            contentTextView.setVisibility(View.INVISIBLE);
        }else {
            contentTextView.setVisibility(View.VISIBLE);
        }
        
        HHLog.i("mtj", "kucun== "+model.getStock_num());
    }

    @Override
    public void initListeners() {
        submitTextView.setOnClickListener(this);
        reduceImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
    }

    /**
     * 购买时长
     */
    private void buyHoursPackage() {
        // These values are read on the UI thread before the worker starts; the quantity is sent as
        // the label text, unparsed.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String packageId = model.getPackage_id();
        final String buyNum = buyNumTextView.getText().toString().trim();
        // The dialog stays up until processHandlerMsg dismisses it on any reply.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs off the main thread, and its outcome reaches the UI only
                // through the handler message.
                String result = WjhDataManager.buyHoursPackage(userId, packageId, buyNum);
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = BUY_HOURS_PACKAGE;
                msg.arg1 = code;
                // Only code 100 carries the order number from result.order_sn; for other codes obj
                // stays null.
                if (code == 100) {
                    msg.obj = JsonParse.getResult(result, "result", "order_sn");
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 计算总价
     */
    private void calculMoney() {
        // Unparsable quantity counts as 1 and an unparsable price as 0, which gives a zero total.
        // Example: quantity 3 at price "12.5" gives 37.5, rounded to 2 decimals by
        // setDecimalCount.
        int buyNum = TurnsUtils.getInt(buyNumTextView.getText().toString().trim(), 1);
        float price = TurnsUtils.getFloat(model.getPrice(), 0);
        String totalPrice = CommonUtils.setDecimalCount(buyNum * price, 2);
        String priceStr = String.format(getPageContext().getString(R.string.formate_price),totalPrice);
        totalPriceTextView.setText(priceStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hpb_reduce:// 减按钮
                int buyNum = TurnsUtils.getInt(buyNumTextView.getText().toString().trim(), 1);
                // The quantity never drops below 1; at 1 the text stays unchanged, but the total
                // is still recomputed.
                if (buyNum > 1) {
                    buyNumTextView.setText((buyNum - 1) + "");
                }
                calculMoney();
                break;
            case R.id.img_hpb_add:// 加按钮
                // Unparsable text counts as 1 here, so the label then becomes 2.
                int buyNum2 = TurnsUtils.getInt(buyNumTextView.getText().toString().trim(), 1);
                buyNumTextView.setText((buyNum2 + 1) + "");
                calculMoney();
                break;
            case R.id.tv_hpb_submit:// 提交按钮
                // Users who are not logged in only get the login page; after they log in they must
                // press submit again.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    //弹出是否需要购买
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.are_you_sure_buy), new OnOptionDialogClickListener() {
                        
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            // Only the confirm listener starts the purchase; the cancel listener
                            // just closes the dialog.
                            dialog.dismiss();
                            buyHoursPackage();
                        }
                    }, new OnOptionDialogClickListener() {
                        
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs before the dispatch, so the progress dialog from buyHoursPackage closes whatever
        // code arrives.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case BUY_HOURS_PACKAGE:// 购买
                switch (msg.arg1) {
                    // -1 is the network-error code; 103 and 104 have their own messages, and every
                    // other code shows the general failure text.
                    case -1:// 网络数据异常
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:// 购买成功
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.buy_su);
                        // The total is recomputed the same way as in calculMoney, from the
                        // quantity label at the time of the reply.
                        int buyNum = TurnsUtils.getInt(buyNumTextView.getText().toString().trim(), 1);
                        float price = TurnsUtils.getFloat(model.getPrice(), 0);
                        String totalPrice = CommonUtils.setDecimalCount(buyNum * price, 2);
                        
                        Intent intent = new Intent(getPageContext(), WjhPayActivity.class);
                        // The payment page gets payMark "1", the formatted total as "money" and
                        // the server's order number as "orderSn".
                        intent.putExtra("payMark", "1");
                        intent.putExtra("money", totalPrice);
                        intent.putExtra("orderSn", (String)msg.obj);
                        startActivity(intent);
                        break;
                    case 103://该学时包已不售卖，请刷新
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_buy_study);
                        break;
                    case 104://该学时包赠送的学时已超出可购买时间，请刷新
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.study_time_not);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.buy_fa);
                        break;
                }
                break;
        }
    }
}

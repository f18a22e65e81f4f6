/*
 * Collects a learner's sign-up details for a driving school and submits them, with an advert
 * carousel at the top of the screen. The school name and id arrive as intent extras. Tapping the
 * class field opens WjhChooseClassActivity, whose result fills classId and price and relabels the
 * confirm button with that price. Tapping confirm validates the form on the main thread and posts
 * it from a worker thread. The reply comes back through processHandlerMsg, which on code 100 opens
 * WjhPayActivity with the price and the returned order number. The advert list is fetched the same
 * way, and its reply code only sets the page's load state.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivelearn.adapter.CommonAdvertAdapter;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhMainAdvertModel;
import com.albetia.drivelearn.utils.PagerTask;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * android: 报名页面
 */
public class WjhSignUpActivity extends HHBaseDataActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Handler message kinds for the two worker threads; CHOOSE_CLASS is instead the request code
     * matched in onActivityResult.
     */
    private static final int GET_ADVERT_LIST = 0;
    private static final int SIGN_UP = 1;
    private static final int CHOOSE_CLASS = 2;
    /**
     * Both stay empty until a class is picked. signUp refuses to submit while classId is empty,
     * and price is later shown on the confirm button and sent to the payment screen.
     */
    private String classId = "";
    private String price = "";
    /**
     * Advert items, replaced by the worker thread in getAdvertList and padded by setViewPageInfo
     * so the pager has at least one page.
     */
    private List<WjhMainAdvertModel> list;
    private CommonAdvertAdapter adapter;
    /**
     * Automatic page changer, kept in a field so it can be cancelled before a new one is made and
     * when the screen is destroyed.
     */
    private PagerTask pagerTask;
    /************** 控件声明 ******************/
    // viewpager
    private ViewPager viewPager;
    //posi
    private HHSelectCircleView circleView;
    //choose school
    private TextView schoolNameTextView;
    // choose class
    private TextView chooseClassTextView;
    //name
    private EditText nameEditText;
    //tel
    private EditText telEditText;
    //id card
    private EditText idCardEditText;
    //inviter tel
    private EditText inviterTelEditText;
    //sure
    private TextView sureTextView;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.join_at_once);
        return false;
    }

    @Override
    public void onPageLoad() {
        // The only data this page loads is the advert list; the form itself needs nothing from the
        // server to appear.
        getAdvertList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_sign_up, null);
        viewPager = getViewByID(view, R.id.viewpager);
        circleView = getViewByID(view, R.id.scv_view_posi);
        schoolNameTextView = getViewByID(view, R.id.tv_su_choose_school);
        chooseClassTextView = getViewByID(view, R.id.tv_su_choose_class);
        nameEditText = getViewByID(view, R.id.et_su_name);
        telEditText = getViewByID(view, R.id.et_su_tel);
        idCardEditText = getViewByID(view, R.id.et_su_id_card);
        inviterTelEditText = getViewByID(view, R.id.et_su_inviter_tel);
        sureTextView = getViewByID(view, R.id.tv_su_sure);
        return view;
    }

    @Override
    public void initValues() {
        // The school name is only displayed; the school id is read from the intent separately when
        // choosing a class and when submitting.
        schoolNameTextView.setText(getIntent().getStringExtra("schoolName"));
        //view pager
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // The pager spans the full screen width at half that height, so a 1080 px wide screen
        // gives a 1080 by 540 pager.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
        setViewPageInfo();
    }

    @Override
    public void initListeners() {
        chooseClassTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * android: 获取广告列表
     */
    private void getAdvertList() {
        // The request runs off the main thread, and its reply code reaches the UI through a
        // handler message, where -1 marks the load as failed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = WjhDataManager.getAdvertList("8");
                int code = JsonParse.getResponceCode(json);
                // The list field is replaced here on the worker thread before the message is sent.
                list = HHModelUtils.getModelList("code", "result", WjhMainAdvertModel.class, json, true);
                Message msg = getNewHandlerMessage();
                msg.what = GET_ADVERT_LIST;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * android: 设置viewpage 相关信息
     */
    private void setViewPageInfo() {
        // 设置position 的布局params
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dot indicator sits 10 dp above the bottom edge, centred over the pager.
        lp.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        circleView.setLayoutParams(lp);
        // 设置集合
        if (list == null) {
            list = new ArrayList<>();
        }
        // A missing or empty list gets one blank model, so the adapter still has a single
        // placeholder page.
        if (list.size() == 0) {
            list.add(new WjhMainAdvertModel());
        }
        // A single page needs no position dots. Otherwise the dots are cleared of any earlier set
        // and rebuilt with one per item.
        if (list.size() == 1) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
            circleView.clear();
            circleView.addChild(list.size());
        }
        // 设置适配器
        adapter = new CommonAdvertAdapter(getPageContext(), list);
        viewPager.setAdapter(adapter);
        // The starting index handed to PagerTask equals the item count, so 3 adverts give 3.
        int startPosition = list != null ? list.size() : 0;
        // 设置线程进行轮播
        if (list.size() > 1) {
            // Any earlier changer is cancelled before it is replaced, so it does not keep driving
            // the same pager alongside the new one. A one-page carousel gets no changer at all.
            if (pagerTask != null) {
                pagerTask.cancelTask();
                pagerTask = null;
            }
            pagerTask = new PagerTask(startPosition, viewPager);
            pagerTask.startChange();
        }
    }

    /**
     * android: 报名
     */
    private void signUp() {
        // Checks run in a fixed order and stop at the first failure with a toast: class chosen,
        // name given, phone given, phone format, ID number given, then the 18- or 15-character ID
        // form. The inviter phone is optional and is sent unchecked, possibly empty.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String drivingSchoolId = getIntent().getStringExtra("schoolId");
        if (TextUtils.isEmpty(classId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.su_choose_class);
            return;
        }
        final String contactName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.su_input_name);
            return;
        }
        final String contactTel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactTel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.su_input_tel);
            return;
        }
        if (!HHFormatUtils.isMobile(contactTel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
            return;
        }
        final String idCardNo = idCardEditText.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNo)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.su_input_id_card);
            return;
        }
        if (!RegexUtils.isIDCard18(idCardNo) && !RegexUtils.isIDCard15(idCardNo)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.idcard_format_error);
            return;
        }
        final String contactRecommendTel = inviterTelEditText.getText().toString().trim();
        // The progress dialog opened here is closed at the top of processHandlerMsg when the reply
        // arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.signUp(userId, drivingSchoolId, classId, contactTel, contactName, idCardNo, contactRecommendTel);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = SIGN_UP;
                msg.arg1 = code;
                // Only a success reply is read for an order number; other codes leave msg.obj
                // null.
                if (code == 100) {
                    String orderSn = JsonParse.getResult(json, "result", "order_sn");
                    msg.obj = orderSn;
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The advert pager's timer stops with the screen.
        if (pagerTask != null) {
            pagerTask.cancelTask();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the page now shown.
        circleView.setSelectPosition(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous class, price and labels as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_CLASS:
                    classId = data.getStringExtra("classId");
                    price = data.getStringExtra("price");
                    chooseClassTextView.setText(data.getStringExtra("className"));
                    // The confirm button text becomes the localized price template filled with the
                    // chosen price.
                    sureTextView.setText(String.format(getString(R.string.su_formate_apply_price), price));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_su_choose_class:
                //choose class
                Intent intent = new Intent(getPageContext(), WjhChooseClassActivity.class);
                // The class list is scoped to the school passed into this screen.
                intent.putExtra("schoolId", getIntent().getStringExtra("schoolId"));
                startActivityForResult(intent, CHOOSE_CLASS);
                break;
            case R.id.tv_su_sure:
                signUp();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // This runs for every message kind, so the dialog is closed after both the advert load and
        // the sign-up reply.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_ADVERT_LIST:
                // Any code other than -1, including server error codes, counts as a successful
                // load.
                if (msg.arg1 == -1) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                }
                break;
            case SIGN_UP:
                // Here -1 means a network failure and 100 a created order. Both 103 and 104 report
                // a bad phone number, and 105 and 106 report a phone or ID number already
                // registered. Any other code is ignored without a message.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:
                        //到支付页面进行支付
                        Intent intent = new Intent(getPageContext(), WjhPayActivity.class);
                        // The amount sent for payment is the price from the class pick, not a
                        // value from the server reply.
                        intent.putExtra("money", price);
                        intent.putExtra("payMark", "5");
                        intent.putExtra("orderSn", (String) msg.obj);
                        startActivity(intent);
                        break;
                    case 103:
                    case 104:
                        //手机号格式
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
                        break;
                    case 105:
                        //电话号码已被占用
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.student_tel_have);
                        break;
                    case 106:
                        //身份证号码已被占用
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.student_crad_have);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Builds the app's home screen: a banner pager, a row of driving-school tiles, a row of coach
 * tiles, shortcut entries, and a top bar whose left button opens the scanner and whose right
 * button opens the message list. Home data is fetched on a worker thread when the page loads, when
 * its hidden state changes and when it becomes visible to the user. The response is parsed there
 * and posted as a Message, and processHandlerMsg stores the model and rebuilds the views. Each
 * resume also fetches the unread message count, which only swaps the right-hand icon. Several
 * click targets check login or read the stored model's is_student flag before opening an activity.
 */
package com.albetia.drivelearn.frgment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.albetia.drivelearn.LoginActivity;
import com.albetia.drivelearn.MallMainActivity;
import com.albetia.drivelearn.OnlineSignUpActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.SystemMsgListActivity;
import com.albetia.drivelearn.WjhAppointPracticeActivity;
import com.albetia.drivelearn.WjhAppointTestActivity;
import com.albetia.drivelearn.WjhCoachDetailActivity;
import com.albetia.drivelearn.WjhCoachListActivity;
import com.albetia.drivelearn.WjhDriveSchoolDetailsActivity;
import com.albetia.drivelearn.WjhHoursPackageListActivity;
import com.albetia.drivelearn.WjhYiYouClassActivity;
import com.albetia.drivelearn.adapter.CommonAdvertAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.model.WjhMainAdvertModel;
import com.albetia.drivelearn.model.WjhMainCoachModel;
import com.albetia.drivelearn.model.WjhMainDriveSchoolModel;
import com.albetia.drivelearn.model.WjhMainPageDataModel;
import com.albetia.drivelearn.utils.PagerTask;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页fragment
 */
public class WjhMainFragment extends HHBaseDataFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Values for msg.what that let processHandlerMsg tell the home-data reply from the
     * message-count reply.
     */
    private static final int GET_MAIN_PAGE_DATA = 0x00;
    private static final int GET_MSG_COUNT = 0x01;

    /**
     * Assigned only when the available top manager is an HHFragDefaulTopManager; processHandlerMsg
     * uses it to switch the message icon.
     */
    private HHFragDefaulTopManager defaultTopViewManager;

    private ViewPager viewPager;
    private HHSelectCircleView circleView;
    private CommonAdvertAdapter adapter;
    /**
     * Banner auto-scroll task; setViewPageInfo replaces it on each load and onDestroy cancels it.
     */
    private PagerTask pagerTask;

    private LinearLayout classLayout;
    private LinearLayout appointTestLayout;
    private LinearLayout appointPracticeLayout;
    private LinearLayout buyHoursLayout;
    private LinearLayout integralShopLayout;
    private LinearLayout onLineLayout;
    private LinearLayout driveSchoolListLayout;
    private LinearLayout coachListLayout;
    private RelativeLayout moreDriveSchooImageView;
    private RelativeLayout moreCoachImageView;
    /**
     * Set on the handler side from the message of a successful load, then read there and in click
     * handlers.
     */
    private WjhMainPageDataModel model;

    @Override
    public boolean initOnCreate() {
        HHTopViewManagerImp manager = getAvalibleTopManager();
        setPageTitle(R.string.main_page);
        if (manager instanceof HHFragDefaulTopManager) {
            defaultTopViewManager = (HHFragDefaulTopManager) manager;
            // The back button on the left becomes the scan button: it is made visible and given a
            // 10 dp left padding and the scan icon, and its clicks go to onClick.
            defaultTopViewManager.getBackTextView().setVisibility(View.VISIBLE);
            //左边文字左边的内边距
            defaultTopViewManager.getBackTextView().setPadding(HHDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
            defaultTopViewManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scan, 0, 0, 0);
            // The right-hand text shows the plain message icon until processHandlerMsg learns the
            // unread count; clicks on the more layout are handled in onClick.
            defaultTopViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_chat, 0, 0, 0);
            defaultTopViewManager.getBackTextView().setOnClickListener(this);
            defaultTopViewManager.getMoreLayout().setOnClickListener(this);
        }
        return false;
    }

    @Override
    public void onPageLoad() {

        // Each page load starts a fresh home-data fetch.
        getMainPageData();

    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_wjh_main, null);
        viewPager = (ViewPager) getViewByID(view, R.id.viewpager);
        circleView = (HHSelectCircleView) getViewByID(view, R.id.scv_view_posi);
        classLayout = (LinearLayout) getViewByID(view, R.id.ll_main_class);
        appointTestLayout = (LinearLayout) getViewByID(view, R.id.ll_main_appoint_test);
        appointPracticeLayout = (LinearLayout) getViewByID(view, R.id.ll_main_appoint_practice);
        buyHoursLayout = (LinearLayout) getViewByID(view, R.id.ll_main_buy_hours);
        integralShopLayout = (LinearLayout) getViewByID(view, R.id.ll_main_integral_shop);
        onLineLayout = (LinearLayout) getViewByID(view, R.id.ll_main_on_line);
        driveSchoolListLayout = (LinearLayout) getViewByID(view, R.id.ll_main_drive_school_list);
        moreDriveSchooImageView = (RelativeLayout) getViewByID(view, R.id.img_main_more_drive_school);
        coachListLayout = (LinearLayout) getViewByID(view, R.id.ll_main_coach_list);

        moreCoachImageView = (RelativeLayout) getViewByID(view, R.id.img_main_more_coach);


        return view;
    }

    @Override
    public void initValues() {
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // The banner is as tall as half the screen width, so a 1080 px wide screen gives a 1080 x
        // 540 px pager.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, width / 2);
        viewPager.setLayoutParams(params);
    }

    @Override
    public void initListeners() {
        classLayout.setOnClickListener(this);
        appointTestLayout.setOnClickListener(this);
        appointPracticeLayout.setOnClickListener(this);
        buyHoursLayout.setOnClickListener(this);
        integralShopLayout.setOnClickListener(this);
        onLineLayout.setOnClickListener(this);
        moreCoachImageView.setOnClickListener(this);
        moreDriveSchooImageView.setOnClickListener(this);
        // Page changes move the highlighted indicator dot in onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is fetched on every resume, so the top-right icon is refreshed whenever
        // the fragment comes back to the front.
        getMsgCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner's auto-scroll stops with the fragment.
        if (pagerTask != null) {
            pagerTask.cancelTask();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is not checked, so the home data is fetched both when the fragment is
        // hidden and when it is shown again.
        getMainPageData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible starts a fetch; losing visibility does nothing here.
        if (isVisibleToUser) {
            getMainPageData();
        }
    }

    /**
     * 获取消息列表数量
     */
    private void getMsgCount() {
        final String userId;
        // Without a stored user ID the request is sent with "0".
        if (!TextUtils.isEmpty(UserInfoUtils.getUserID(getPageContext()))) {
            userId = UserInfoUtils.getUserID(getPageContext());
        } else {
            userId = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request and JSON parsing run on this worker thread; only the response code
                // and unread count, as arg1 and arg2, go to processHandlerMsg.
                String result = WjhDataManager.getMsgCount(userId);
                int code = JsonParse.getResponceCode(result);
                String count = JsonParse.getResult(result, "result", "info_count");
                Message msg = getHandler().obtainMessage();
                msg.what = GET_MSG_COUNT;
                msg.arg1 = code;
                // The count text is turned into an int through TurnsUtils.getInt with 0 as the
                // second argument; processHandlerMsg only checks whether it is above zero.
                msg.arg2 = TurnsUtils.getInt(count, 0);
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 获取主页数据
     */
    private void getMainPageData() {
        final String userId;
        // Same "0" fallback as in getMsgCount when no user ID is stored.
        if (!TextUtils.isEmpty(UserInfoUtils.getUserID(getPageContext()))) {
            userId = UserInfoUtils.getUserID(getPageContext());
        } else {
            userId = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.getMainPageData(userId);
                int code = JsonParse.getResponceCode(result);
                // The parsed model travels with the message, so processHandlerMsg shows this
                // result even when loads overlap.
                Message msg = getHandler().obtainMessage();
                // The response is parsed into a WjhMainPageDataModel here, off the main thread;
                // processHandlerMsg keeps it only when arg1 is 100.
                msg.obj = HHModelUtils.getModel("code", "result",
                        WjhMainPageDataModel.class, result, true);
                msg.what = GET_MAIN_PAGE_DATA;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置页面上的数据
     */
    private void setViewPageInfo() {
        List<WjhMainAdvertModel> list = model.getAdvert_list();
        // The dot indicator is pinned to the bottom centre of the banner, 10 dp above its bottom
        // edge.
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        vParams.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10);
        vParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        circleView.setLayoutParams(vParams);
        // An empty advert list gets one blank WjhMainAdvertModel added to the model's own list, so
        // the adapter still has one page to show.
        if (list.size() == 0) {
            WjhMainAdvertModel advertModel = new WjhMainAdvertModel();
            list.add(advertModel);
        }
        // With one page the dots are hidden; with more, the old dots are cleared before one dot
        // per page is added, so a reload does not stack extra dots.
        if (list.size() == 1) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
            circleView.clear();
            circleView.addChild(list.size());
        }
        adapter = new CommonAdvertAdapter(getPageContext(), list);
        viewPager.setAdapter(adapter);
        int count = list == null ? 0 : list.size();
        // The previous auto-scroll task is cancelled on every load, so a reload never leaves two
        // tasks, or one with the old page count, moving the pager.
        if (pagerTask != null) {
            pagerTask.cancelTask();
            pagerTask = null;
        }
        // Auto-scroll starts only with two or more pages; for three adverts, PagerTask receives a
        // count of 3 and the pager.
        if (list.size() > 1) {
            pagerTask = new PagerTask(count, viewPager);
            pagerTask.startChange();
        }
    }

    /**
     * 设置数据
     */
    private void setMainPageInfo() {
        // The banner is filled first, then both tile rows are rebuilt from the same stored model.
        setViewPageInfo();

        final ArrayList<WjhMainDriveSchoolModel> driveSchoolList = model.getDriving_school_list();
        // Old tiles are removed first so a reload replaces the row instead of appending to it; an
        // empty or null list hides the row.
        driveSchoolListLayout.removeAllViews();
        if (driveSchoolList == null || driveSchoolList.size() == 0) {
            driveSchoolListLayout.setVisibility(View.GONE);
        } else {
            driveSchoolListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < driveSchoolList.size(); i++) {
                // Each school ID is captured in a final local so every tile's listener opens its
                // own school.
                final String driveSchoolId = driveSchoolList.get(i).getDriving_school_id();
                View view = View.inflate(getPageContext(), R.layout.item_wjh_main_drive_school, null);
                ImageView imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_imds);
                TextView nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_imds_name);//W：H=5:4
                // Three tiles share the screen width less 40 dp: on a 1080 px screen at density 3
                // that is (1080 - 120) / 3 = 320 px wide and 320 * 4 / 5 = 256 px tall.
                int width = (HHScreenUtils.getScreenWidth(getPageContext()) -
                        HHDensityUtils.dip2px(getPageContext(), 40)) / 3;
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, (width * 4) / 5);
                // Every tile after the first gets a 10 dp left margin as the gap to its neighbour.
                if (i != 0) {
                    lParams.setMargins(HHDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
                }
                view.setLayoutParams(lParams);
                // default_img_5_4 is passed along with the thumbnail URL, matching the 5:4 tile
                // shape.
                HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
                        .loadImage(R.drawable.default_img_5_4, driveSchoolList.get(i).getThumb_img(), imageView);
                nameTextView.setText(driveSchoolList.get(i).getDriving_school_name());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getPageContext(), WjhDriveSchoolDetailsActivity.class);
                        intent.putExtra("id", driveSchoolId);
                        startActivity(intent);
                    }
                });
                driveSchoolListLayout.addView(view);
            }
        }


        final ArrayList<WjhMainCoachModel> coachList = model.getCoach_list();
        // The coach row follows the same clear, hide-if-empty and rebuild steps as the school row.
        coachListLayout.removeAllViews();
        if (coachList == null || coachList.size() == 0) {
            coachListLayout.setVisibility(View.GONE);
        } else {
            coachListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < coachList.size(); i++) {
                final String coachId = coachList.get(i).getUser_id();
                View view = View.inflate(getPageContext(), R.layout.item_wjh_main_coach, null);
                ImageView imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_imc);
                ImageView goldImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_imc_gold);
                TextView nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_imc_name);
                int width = (HHScreenUtils.getScreenWidth(getPageContext()) -
                        HHDensityUtils.dip2px(getPageContext(), 40)) / 3;
                // Coach tiles use the same width as school tiles but are square, 320 x 320 px in
                // the example above.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
                if (i != 0) {
                    lParams.setMargins(HHDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
                }
                view.setLayoutParams(lParams);
                HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
                        .loadImage(R.drawable.default_img, coachList.get(i).getHead_image(), imageView);
                // The gold badge appears only when the flag is exactly "1"; null or any other
                // value hides it.
                if ("1".equals(coachList.get(i).getIs_gold_medal())) {
                    goldImageView.setVisibility(View.VISIBLE);
                } else {
                    goldImageView.setVisibility(View.GONE);
                }
                WjhMainCoachModel coachModel = coachList.get(i);
                String nameCarTypeStr = String.format(getString(R.string.formate_name_car_type),
                        coachModel.getNick_name(), coachModel.getCar_type_name());
                Spannable wordtoSpan = new SpannableString(nameCarTypeStr);
                // The 12 sp size applies from index nickName.length() to the end of the label, so
                // with a 4-character nick name every character from index 4 on is drawn at 12 sp
                // and the first 4 keep the TextView's size.
                wordtoSpan.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getPageContext(), 12)),
                        coachModel.getNick_name().length(), nameCarTypeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                nameTextView.setText(wordtoSpan);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored model is read at click time, so the latest load decides;
                        // coach details open only when is_student is "1", and otherwise the tap
                        // does nothing.
                        if ("1".equals(model.getIs_student())) {
                            Intent intent = new Intent(getPageContext(), WjhCoachDetailActivity.class);
                            intent.putExtra("id", coachId);
                            startActivity(intent);
                        }
                    }
                });
                coachListLayout.addView(view);
            }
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
        // Keeps the highlighted dot in step with the banner page.
        circleView.setSelectPosition(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //一有课程
            case R.id.ll_main_class:
                Intent intent = new Intent(getPageContext(), WjhYiYouClassActivity.class);
                startActivity(intent);
                break;
            //约考试
            case R.id.ll_main_appoint_test:
                Intent testIntent = new Intent(getPageContext(), WjhAppointTestActivity.class);
                startActivity(testIntent);
                break;
            //预约练车
            case R.id.ll_main_appoint_practice:
                // Only an is_student value of exactly "0" blocks booking with a toast; any other
                // value, null included, opens the booking screen.
                if ("0".equals(model.getIs_student())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.can_not_appoint);
                } else {
                    Intent appointIntent = new Intent(getPageContext(), WjhAppointPracticeActivity.class);
                    startActivity(appointIntent);
                }
                break;
            //购买课时
            case R.id.ll_main_buy_hours:
                Intent hoursIntent = new Intent(getPageContext(), WjhHoursPackageListActivity.class);
                startActivity(hoursIntent);
                break;
            //积分商城
            case R.id.ll_main_integral_shop:
                // The points mall requires login; without it the login screen opens instead.
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent gameintent = new Intent(getPageContext(), MallMainActivity.class);
                    startActivity(gameintent);
                } else {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            //在线报名
            case R.id.ll_main_on_line:
                Intent signUpIntent = new Intent(getPageContext(), OnlineSignUpActivity.class);
                // This one is started through the page context rather than the fragment's own
                // startActivity.
                getPageContext().startActivity(signUpIntent);
                break;
            //更多驾校
            case R.id.img_main_more_drive_school:
                // More schools reuses the practice booking activity with the isDriveShool extra
                // set to true.
                Intent driveSchoolIntent = new Intent(getPageContext(), WjhAppointPracticeActivity.class);
                driveSchoolIntent.putExtra("isDriveShool", true);
                startActivity(driveSchoolIntent);
                break;
            //更多教练
            case R.id.img_main_more_coach:
                Intent coachIntent = new Intent(getPageContext(), WjhCoachListActivity.class);
                // The coach list is opened with id "0", and the stored is_student flag is passed
                // through as the isStudent extra.
                coachIntent.putExtra("id", "0");
                Log.i("wu", "isStudent==" + model.getIs_student());
                coachIntent.putExtra("isStudent", model.getIs_student());
                startActivity(coachIntent);
                break;
            //左上角扫码
            case R.id.hh_tv_top_back:
                Intent scanIntent = new Intent(getPageContext(), CaptureActivity.class);
                startActivity(scanIntent);
                break;
            //右上角信息页面
            case R.id.hh_ll_top_more:
                // The message list also requires login and falls back to the login screen.
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent chatIntent = new Intent(getPageContext(), SystemMsgListActivity.class);
                    startActivity(chatIntent);
                } else {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;


        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            //获取主页数据
            case GET_MAIN_PAGE_DATA:
                switch (msg.arg1) {
                    // Code 100 means success: the model is stored before setMainPageInfo runs,
                    // because that method and later clicks read the field, and is_third_user from
                    // the response is saved to user info.
                    case 100:
                        model = (WjhMainPageDataModel) msg.obj;
                        changeLoadState(HHLoadState.SUCCESS);
                        UserInfoUtils.saveUserInfo(getPageContext(), "is_third_user", model.getIs_third_user());
                        setMainPageInfo();
                        break;
                    // A code of -1 shows the failed state; any other code shows the no-data state
                    // and leaves the previously stored model in place.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case GET_MSG_COUNT:
                switch (msg.arg1) {
                    case 100:
                        // A positive unread count swaps in the main_chat_msg icon; a count of zero
                        // or any non-100 code restores the plain main_chat icon.
                        if (msg.arg2 > 0) {
                            defaultTopViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_chat_msg, 0, 0, 0);
                        } else {
                            defaultTopViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_chat, 0, 0, 0);
                        }
                        break;
                    default:
                        defaultTopViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_chat, 0, 0, 0);
                        break;
                }
                break;
        }
    }
}

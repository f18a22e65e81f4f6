/*
 * Changes the user's phone number in two steps that read the same number field. The get-code
 * button validates the number and asks UserDataManager for a verification code. The confirm button
 * validates the number and the code, then submits both with the user ID. Each step runs its
 * request on a new thread and posts the parsed response code back tagged GET_CODE or UPDATE_TEL,
 * and processHandlerMsg turns that code into a tip for the matching step. A successful code
 * request starts a countdown on the get-code button; a successful update stores the number as
 * "login_name", returns it in the result Intent and finishes.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.ShowTimerUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 修改用户电话
 */
public class UpdateUserTelActivity extends HHBaseActivity implements View.OnClickListener {

    private EditText telEditText, codeEditText;
    private TextView getCodeTextView, sureTextView;
    /**
     * GET_CODE and UPDATE_TEL go into Message.what and select which response table
     * processHandlerMsg uses, since the same numeric code means different things in the two steps.
     */
    private static final int GET_CODE = 0;//获取验证码
    private static final int UPDATE_TEL = 1;//修改用户电话号码

    @Override
    public View initView() {//显示修改电话页面
        View view = View.inflate(getPageContext(), R.layout.activity_update_tel, null);
        telEditText = (EditText) getViewByID(view, R.id.et_update_tel);
        codeEditText = (EditText) getViewByID(view, R.id.et_update_tel_code);
        getCodeTextView = (TextView) getViewByID(view, R.id.tv_update_tel_get_code);
        sureTextView = (TextView) getViewByID(view, R.id.tv_update_tel_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.hint_re_tel);
    }

    @Override
    public void initListeners() {//initListeners初始化事件
        getCodeTextView.setOnClickListener(this);//为获取验证码按钮设置点击监听
        sureTextView.setOnClickListener(this);//为确认按钮设置点击监听
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_tel_get_code://判断点击的按钮编号以调用相应的方法
                getcode();
                break;
            case R.id.tv_update_tel_sure:
                UpdateTel();
                break;
        }
    }

    //声明一个修改电话的方法
    private void UpdateTel() {
        // The number is read and validated again here, so a number edited after the code was
        // requested is the one submitted with that code.
        final String tel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {//返回值为True，如果Str为null或者是一个空字符串("")
            HHTipUtils//提示输入手机号码
                    .getInstance().showToast(getPageContext(), R.string.input_phone_num);
        } else {
            // The checks run in order: empty number, then format, then empty code. Only the first
            // failure is shown, and no request is made.
            if (!RegexUtils.isMobileExact(tel)) {//RegexUtils.isMobileExact判断能否和目标匹配
                HHTipUtils//提示手机格式有误
                        .getInstance().showToast(getPageContext(), R.string.tel_format_error);
            } else {
                final String code = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    HHTipUtils//输入验证码
                            .getInstance().showToast(getPageContext(), R.string.input_verify_code);
                } else {
                    HHTipUtils.getInstance().//打开等待提示框（“处理中”）
                            showProgressDialog(getPageContext(), R.string.dealing, false);
                    // tel and code are captured as final locals, so later edits to the fields do
                    // not change the request already running.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String user_id = UserInfoUtils.getUserID(getPageContext());//获取用户编号
                            String result = UserDataManager.updateTel(user_id, code, tel);//获取网络请求后的字符串
                            int responceCode = JsonParse.getResponceCode(result);//解析返回码
                            Message message = getNewHandlerMessage();//新的消息
                            message.what = UPDATE_TEL;//设置更新标志
                            message.arg1 = responceCode;//设置返回码标志
                            sendHandlerMessage(message);//发送消息
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Requests a verification code after the same empty and format checks as UpdateTel. No user ID
     * is sent in this step, only the number and the fixed second argument.
     */
    private void getcode() {
        final String tel = telEditText.getText().toString().trim();//获取telEditText的值，其为文本编辑框
        if (TextUtils.isEmpty(tel)) {//弹出显示消息“请输入手机号”
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
        } else {
            if (!RegexUtils.isMobileExact(tel)) {//检测手机格式是否有误
                HHTipUtils.getInstance().// 手机格式错误
                        showToast(getPageContext(), R.string.tel_format_error);
            } else {
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);//显示等待信息“处理中”
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = UserDataManager.getVerifyCodeNew(tel, "2");//进行网络请求
                        int code = JsonParse.getResponceCode(result);//解析返回码
                        Message message = getNewHandlerMessage();//获取新的消息
                        message.what = GET_CODE;//设置更新标志
                        message.arg1 = code;//Message设置值
                        sendHandlerMessage(message);//发送消息
                    }
                }).start();
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        //取消所有的对话框
        HHTipUtils.getInstance().dismissProgressDialog();
        // The dialog is dismissed first, so both steps, and any unknown what value, end with the
        // page usable again.
        switch (msg.what) {
            case GET_CODE://获取验证码
                switch (msg.arg1) {//判断返回码
                    case -1:
                        HHTipUtils.getInstance().//显示一个提示框
                                showToast(getPageContext(),R.string.net_error);//显示网络错误
                        break;
                    case 100:
                        HHTipUtils.getInstance().//显示"验证码获取成功"
                                showToast(getPageContext(), R.string.get_verify_code_su);
                        // The countdown starts only on code 100, so a failed request does not
                        // start it.
                        ShowTimerUtils.getInstence().//在组件上显示定时器
                                showTimer(getCodeTextView, getPageContext());
                        break;
                    case 103:
                        HHTipUtils.getInstance().//显示"手机格式有误"
                                showToast(getPageContext(), R.string.tel_format_error);
                        break;
                    case 104:
                        HHTipUtils.getInstance().//显示"手机已被注册"
                                showToast(getPageContext(), R.string.tel_regist_yes);
                        break;
                    // 105 here is shown as "user already exists", while under UPDATE_TEL it is
                    // shown as a wrong verification code. The what tag keeps the two apart.
                    case 105:
                        HHTipUtils.getInstance().//显示"用户已存在"
                                showToast(getPageContext(), R.string.user_already_has);
                        break;
                    default:
                        HHTipUtils.getInstance().//默认显示"验证码获取失败"
                                showToast(getPageContext(), R.string.get_verify_code_fa);
                        break;
                }
                break;
            case UPDATE_TEL:
                switch (msg.arg1) {//判断返回码
                    case -1:
                        HHTipUtils.getInstance().//显示一个提示框
                                showToast(getPageContext(),R.string.net_error);//显示网络错误
                        break;
                    case 100:
                        HHTipUtils.getInstance().//修改成功
                                showToast(getPageContext(), R.string.update_su);
                        // The new number is saved under "login_name", so later reads of that key
                        // return it. The value is read again from the field rather than taken from
                        // the tel that was sent.
                        UserInfoUtils.saveUserInfo(getPageContext(), "login_name",//保存用户信息
                                telEditText.getText().toString().trim());
                        Intent intent = new Intent();//意图操作
                        intent.putExtra("tel", telEditText.getText().toString().trim());//添加电话资料
                        // RESULT_OK with the "tel" extra hands the number to the caller. Every
                        // other code leaves the page open without a result.
                        setResult(RESULT_OK, intent);//定义结果
                        finish();//关闭页面
                        break;
                    case 103:
                        HHTipUtils.getInstance().//显示"手机格式有误"
                                showToast(getPageContext(), R.string.tel_format_error);
                        break;
                    case 104:
                        HHTipUtils.getInstance().//显示手机已被注册
                                showToast(getPageContext(), R.string.tel_regist_yes);
                        break;
                    case 105:
                        HHTipUtils.getInstance().//显示验证码错误
                                showToast(getPageContext(), R.string.verify_code_error);
                        break;
                    // 106 occurs only in the update step; together with 105, it tells a wrong code
                    // apart from an expired one.
                    case 106:
                        HHTipUtils.getInstance().//显示验证码超时
                                showToast(getPageContext(), R.string.verify_code_out_time);
                        break;
                    default:
                        HHTipUtils.getInstance().//默认显示"处理失败"
                                showToast(getPageContext(), R.string.deal_fa);
                        break;
                }
                break;
        }
    }
}

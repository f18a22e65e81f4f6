/*
 * Lets the user edit one text value of their profile, chosen by the int extra "mark" from the
 * launching Intent; the page title and starting text also come from extras. initValues sets the
 * hint, length cap and input type for that mark. The confirm click validates the trimmed text and
 * hands it to updateUserInfo, which calls UserDataManager on a new thread and posts the parsed
 * response code back as an UPDATE message. processHandlerMsg closes the progress dialog and, on
 * code 100, returns the new value to the caller through setResult and finishes.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 修改用户信息
 */
public class UpdateUserInfoActivity extends HHBaseActivity {

    private EditText inputEditText;
    private TextView sureTextView;//定义更改个人信息页面按钮对象与输入文本框
    /**
     * Which value is being edited: 2, 3 or 4, as the switches below handle them. It is read once
     * in initValues and then drives validation, the request and the result Intent. Any other value
     * gets no hint or cap, no empty-input tip, and an empty result Intent on success.
     */
    private int mark;
    private static final int UPDATE = 1;

    @Override
    public View initView() {//初始化控件
        View view = View.inflate(getPageContext(), R.layout.activity_update_nick, null);
        inputEditText = (EditText) getViewByID(view, R.id.et_update_input);
        sureTextView = (TextView) getViewByID(view, R.id.tv_update_sure);
        return view;
    }

    @Override
    public void initValues() {//初始化更改信息页面值
        setPageTitle(getIntent().getStringExtra("title"));
        // A missing "mark" falls back to 2, so a caller that passes only title and msg edits the
        // nickname.
        mark = getIntent().getIntExtra("mark", 2);
        inputEditText.setText(getIntent().getStringExtra("msg"));
        // Puts the cursor after the preset text. The caller must pass a "msg" extra, since its
        // length is read directly.
        inputEditText.setSelection(getIntent().getStringExtra("msg").length());
        switch (mark) {
            case 2:
                //昵称
                inputEditText.setHint(R.string.input_nick);
                //昵称最长为8
                CommonUtils.editInputLenght(inputEditText, 8);
                break;
            case 3:
                //快车号
                inputEditText.setHint(R.string.hint_k_account);
                CommonUtils.editInputLenght(inputEditText, 10);
                break;
            case 4:
                //快车密码
                inputEditText.setHint(R.string.hint_k_psw);
                //设置密码输入类型
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Caps passwords at 16 characters, and the click handler rejects fewer than 6, so
                // an accepted password is 6 to 16 characters long.
                CommonUtils.editInputLenght(inputEditText, 16);
                break;
        }
    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets validated, sent and returned, so leading and
                // trailing spaces never reach the server.
                final String input = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    switch (mark) {
                        case 2://昵称为空
                            HHTipUtils.getInstance().//提示输入昵称
                                    showToast(getPageContext(),R.string.input_nick);
                            break;
                        case 3://快车号为空
                            HHTipUtils.getInstance().//提示输入快车号
                                    showToast(getPageContext(),R.string.hint_k_account);
                            break;
                        case 4://快车密码为空
                            HHTipUtils.getInstance().//提示输入快车密码
                                    showToast(getPageContext(),R.string.hint_k_psw);
                            break;
                    }
                } else {
                    // Only the password case has a minimum length. For example, "abc12" (5
                    // characters) with mark 4 shows the length tip and stops, while the same text
                    // as a nickname is sent.
                    if (input.length() < 6 && mark == 4) {
                        HHTipUtils.getInstance().
                                showToast(getPageContext(), R.string.hint_psw_lenght_error);
                        return;
                    }
                    // The head-image argument is always empty from this page.
                    updateUserInfo(input, mark, "");
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then runs the request on a new thread. The result reaches
     * processHandlerMsg as a message with what = UPDATE, arg1 = the parsed response code and obj =
     * the submitted text, so the handler can use the sent value without reading the field again.
     */
    private void updateUserInfo(final String userinfo_str, final int mark, final String headImg) {
        HHTipUtils.getInstance().//打开等待提示框（“处理中”）
                showProgressDialog(getPageContext(), R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userid = UserInfoUtils.getUserID(getPageContext());
                String result = UserDataManager.updateUserInfo(userid, userinfo_str, mark, headImg);
                int code = JsonParse.getResponceCode(result);
                Message message = getNewHandlerMessage();
                message.what = UPDATE;
                message.arg1 = code;
                message.obj = userinfo_str;
                sendHandlerMessage(message);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before any branch, so every outcome, including an unknown code,
        // leaves the page usable.
        HHTipUtils.getInstance().//关闭所有的对话框
                dismissProgressDialog();
        switch (msg.what) {
            case UPDATE:
                // Any code not listed, such as 101, falls into the generic failure tip, and the
                // page stays open for another try.
                switch (msg.arg1) {
                    case -1://网络错误
                        HHTipUtils.getInstance().//提示网络错误
                                showToast(getPageContext(),R.string.net_error);
                        break;
                    case 100://更新成功
                        HHTipUtils.getInstance().//显示更新成功
                                showToast(getPageContext(), R.string.update_su);
                        String update = (String) msg.obj;
                        Intent intent = new Intent();
                        // Only the nickname is also stored locally, under "nick_name". Account and
                        // password are only handed back in the Intent, under keys that depend on
                        // the mark, so the caller must read the matching key.
                        switch (mark) {
                            case 2:
                                UserInfoUtils.saveUserInfo(getPageContext(), "nick_name", update);
                                intent.putExtra("nick", update);
                                break;
                            case 3:
                                intent.putExtra("account", update);
                                break;
                            case 4:
                                intent.putExtra("k_psw", update);
                                break;
                        }
                        // RESULT_OK plus finish returns the new value to the launching screen. On
                        // every code other than 100 the activity stays open with no result set.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 103:
                        HHTipUtils.getInstance().
                                showToast(getPageContext(), R.string.pic_load_fa);
                        break;
                    case 104:
                        HHTipUtils.getInstance().
                                showToast(getPageContext(), R.string.head_load_fa);
                        break;
                    default://其他处理失败
                        HHTipUtils.getInstance().
                                showToast(getPageContext(), R.string.deal_fa);
                        break;
                }
                break;
        }
    }
}

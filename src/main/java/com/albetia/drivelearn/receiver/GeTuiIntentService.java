/*
 * Handles GeTui push callbacks. It saves the device client ID and reports it to the server for
 * logged-in users, and it turns message payloads into a tappable system notification. Each
 * callback first stores its Context in a shared field. onReceiveMessageData fills the shared model
 * field before calling sendNotify, which builds the notification and asks getIntent for the tap
 * target. Both read that model, so they may run only after a successful parse.
 */
package com.albetia.drivelearn.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.drivelearn.MallOrderDetailActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.SystemMsgListActivity;
import com.albetia.drivelearn.TopicMyActivity;
import com.albetia.drivelearn.ZsjMyMsgBoardActivity;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.model.PushModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService {

    private Context context;
    /**
     * Holds the last parsed payload. It is replaced on each message and read by sendNotify and
     * getIntent straight after parsing.
     */
    private PushModel model;

    /**
     * 获取ClientID
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        this.context = context;
        HHLog.i("mtj", "ClientId== " + cid);
        // Saved whether or not the user is logged in. The upload below reads the value back from
        // this store instead of using cid directly.
        UserInfoUtils.saveUserInfo(context, "client_id", cid);
        if (UserInfoUtils.isLogin(this.context)) {
            // The server update runs on a new thread. Its response code is only logged, and
            // nothing here retries a failed update.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responce = UserDataManager.updateCIDState(UserInfoUtils.getUserInfo(GeTuiIntentService.this.context, "client_id"),
                            UserInfoUtils.getUserID(GeTuiIntentService.this.context));
                    int code = JsonParse.getResponceCode(responce);
                    HHLog.i("mtj", "update_cid== " + code);
                }
            }).start();
        }
    }

    /**
     * 返回命令
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        // This callback and the online-state and PID callbacks only refresh the stored context.
        // Their other arguments are not used.
        this.context = context;
    }

    /**
     * 接收数据
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        this.context = context;
        HHLog.i("mtj", "GT == success");
        String cid = msg.getClientId();
        HHLog.i("mtj", "GT == " + cid);
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset; a null payload never reaches this point,
            // so it produces no notification.
            String data = new String(payload);
            try {
                // Parse and notification errors are caught and printed rather than thrown. A null
                // model skips the notification.
                model = HHModelUtils.setModelValues(PushModel.class, data, false);
                if (model != null) {
                    sendNotify();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回在线状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        this.context = context;

    }

    /**
     * PID
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        this.context = context;
    }

    private void sendNotify() {
        // 1.获取NotificationManager系统服务
        NotificationManager notMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2.创建一个notification
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setWhen(System.currentTimeMillis());
        // Posted below with the fixed ID 1, so a new push replaces the previous notification
        // instead of adding another. The PendingIntent uses request code 0 with
        // FLAG_UPDATE_CURRENT, so its extras, such as orderId, are overwritten by the latest push.
        Notification notify = builder.getNotification();
        // 3.为PendingIntent指定Activity
        PendingIntent penddiingIntent = PendingIntent.getActivity(context, 0, getIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 4.给notification设置一PendingIntent
        notify.contentIntent = penddiingIntent;
        // 5.发送notification
        notMan.notify(1, notify);
    }

    /**
     * Picks the activity for a tap from the model's type string. For example, "2" opens
     * MallOrderDetailActivity with the model's log ID as orderId, "3" opens TopicMyActivity, and
     * "7" opens SystemMsgListActivity.
     */
    private Intent getIntent() {
        Intent intent = new Intent();
        String type = model.getType();
        // An empty type opens the system message list, as type 0 does.
        if (!TextUtils.isEmpty(type)) {
            // Any type other than 1 to 4, including one that is no number (-1), is handled the same as 0.
            switch (TurnsUtils.getInt(type, -1)) {
                default:
                case 0:
                    intent.setClass(context, SystemMsgListActivity.class);
                    break;
                case 1:
                case 2:
                    intent.setClass(context, MallOrderDetailActivity.class);
                    intent.putExtra("orderId", model.getLogid());
                    break;
                case 3:
                    intent.setClass(context, TopicMyActivity.class);
                    break;
                case 4:
                    intent.setClass(context, ZsjMyMsgBoardActivity.class);
                    break;
            }
            if (intent != null) {
                // NEW_TASK lets the activity start from a notification outside any activity task.
                // CLEAR_TOP reuses an existing instance of the target by clearing the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            intent.setClass(context, SystemMsgListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}

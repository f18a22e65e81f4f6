// Stand-in for the GeTui push SDK's GTIntentService: the service whose callbacks PushManager calls with what the push service would deliver.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

	public GTIntentService() {
		super("GTIntentService");
	}

	/** 回调由 PushManager 直接调用，不经过 Intent */
	@Override
	protected void onHandleIntent(Intent intent) {
	}

	/**
	 * Of these, PushManager calls only the client-id and data callbacks; the real push service
	 * drives all five.
	 */
	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientId);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage msg);
}

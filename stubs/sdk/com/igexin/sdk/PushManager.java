// Stand-in for the GeTui push SDK's PushManager: keeps the service classes it is given and hands a client id or a payload to the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 没有推送服务器：deliverClientId / deliverPayload 代替推送服务，新建注册的 GTIntentService
 * 并以 Application 的 Context 调用其回调。
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	private Class<? extends Service> pushServiceClass;
	private Class<? extends GTIntentService> intentServiceClass;
	private String clientId;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<? extends Service> serviceClass) {
		pushServiceClass = serviceClass;
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
		intentServiceClass = serviceClass;
	}

	/**
	 * 把客户端ID交给注册的 GTIntentService（onReceiveClientId）。
	 * 
	 * @return 是否有已注册的服务接收
	 */
	public boolean deliverClientId(Context context, String clientId) {
		this.clientId = clientId;
		GTIntentService service = newService();
		if (service == null) {
			return false;
		}
		service.onReceiveClientId(context.getApplicationContext(), clientId);
		return true;
	}

	/**
	 * 把透传消息交给注册的 GTIntentService（onReceiveMessageData），客户端ID为上次交付的ID。
	 * 
	 * @return 是否有已注册的服务接收
	 */
	public boolean deliverPayload(Context context, byte[] payload) {
		GTIntentService service = newService();
		if (service == null) {
			return false;
		}
		service.onReceiveMessageData(context.getApplicationContext(), new GTTransmitMessage(clientId, payload));
		return true;
	}

	private GTIntentService newService() {
		if (pushServiceClass == null || intentServiceClass == null) {
			return null;
		}
		try {
			// Each delivery gets a fresh instance made by reflection rather than started by
			// Android, so onCreate never runs and it has no base context; the real SDK runs it as
			// a service.
			return intentServiceClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + intentServiceClass, e);
		}
	}
}

/*
 * Static request helpers that post form fields to a server and return the reply text unparsed.
 * Most methods fill a map and pass it with an endpoint name to getResult, which appends the name
 * to a fixed base address, posts, logs and returns the reply. submitMsgInfo posts directly
 * instead, because it can attach a file.
 */
package com.albetia.drivelearn.data;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据交互处理类
 * 
 */
public class ZsjDataManager {

	/**
	 * The class's simple name, used only by getResult's HHLog call; submitMsgInfo logs under its
	 * own literal tag.
	 */
	private static final String TAG = ZsjDataManager.class.getSimpleName();

	/**
	 * 提交留言信息
	 * 
	 * @param user_id
	 * @param msg_content
	 * @param imagePath
	 * @return
	 */
	public static String submitMsgInfo(String user_id, String msg_content,
			String imagePath) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("msg_content", msg_content);
		Map<String, String> filesParams = new HashMap<String, String>();
		// The image entry is added only for a non-empty path, so a message without a picture still
		// goes through sendPostRequest_B_D with an empty file map.
		if (!TextUtils.isEmpty(imagePath)) {
			filesParams.put("image", imagePath);
		}
		String getDataResult = HHWebDataUtils.sendPostRequest_B_D(
				"http://api.drivelearn.example/addmsgboardinfo", params, filesParams);
		Log.i("zsj", "getDataResult== " + getDataResult);
		return getDataResult;
	}

	/**
	 * 留言列表数据
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyMsgBoard(int page, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("user_id", user_id);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		return getResult("msgboardlist", params);
	}

	/**
	 * 获取问题列表
	 * 
	 * @param page
	 * @param userId
	 * @param versionType
	 * @return
	 */
	public static String getQuestionList(int page, String userId,
			String versionType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("user_id", userId);
		params.put("version_type", versionType);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		return getResult("questionlist", params);
	}

	/**
	 * 提交举报原因
	 * 
	 * @param user_id
	 * @param report_reason
	 * @param key_id
	 * @return
	 */
	public static String submitReportReason(String user_id,
			String report_reason, String topic_report_type, String key_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("report_reason", report_reason);
		params.put("topic_report_type", topic_report_type);
		// topic_report_type and key_id are passed as given; nothing here checks them.
		params.put("key_id", key_id);
		return getResult("addtopicreport", params);
	}

	/**
	 * methodName is appended directly after the base address, which ends in a slash, so callers
	 * pass a bare endpoint name such as "questionlist" with no leading slash.
	 */
	private static String getResult(String methodName, Map<String, String> params) {
		String getDataResult = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/" + methodName, params);
		HHLog.i(TAG, "result==" + getDataResult);
		return getDataResult;
	}

}

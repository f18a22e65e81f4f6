/*
 * Client calls for system features: usage help text, the system message list and a message's
 * details, and the version check. As in the other data managers, each method builds a form-field
 * map and getResult posts it to ConstantParam.IP plus the endpoint name. getResult then logs the
 * reply and returns it unparsed.
 */
package com.albetia.drivelearn.data;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemDataManager {
	
	private static final String tag = SystemDataManager.class.getSimpleName();
	
	/**
	 * 使用帮助
	 */
	public static String getUserHelp(int mark){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mark", mark+"");
		return getResult("getusehelperinfo", map);
	}
	/**
	 * 获取系统消息列表
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getSystemMsg(int page,String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page+"");
		map.put("user_id", user_id);
		// page_size is fixed at ConstantParam.PAGE_SIZE, so callers choose only the page number.
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return getResult("systemlist", map);
	}
	/**
	 * 系统消息详情
	 * @param system_id
	 * @param user_id
	 * @return
	 */
	public static String getSystemMsgDetails(String system_id,String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("system_id", system_id);
		map.put("user_id", user_id);
		return getResult("systeminfo", map);
	}
	/**
	 * 检查版本
	 * @return
	 */
	public static String checkVersion(){
		Map<String, String> map = new HashMap<String, String>();
		// category is always sent as "1"; no argument changes it.
		map.put("category", "1");
		return getResult("checksoftversion", map);
	}
	
	private static String getResult(String methodName,Map<String, String> map){
		String result = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP+methodName , map);
		HHLog.i(tag, "result=="+result);
		return result;
	}

}

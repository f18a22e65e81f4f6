/*
 * Wraps each user-related server call in one static method that builds a form map, posts it to an
 * endpoint under HTTP_PAHT_NEW and returns the raw response text. Every method takes the same
 * path: join the base with an endpoint name, fill a fresh HashMap with string fields, and call
 * HHWebDataUtils.sendPostRequest_B, or sendPostRequest_B_D when a file goes along. It then logs
 * the result under the "mtj" tag and returns it unparsed. The only shared state is the base
 * constant and ConstantParam.PAGE_SIZE, so the methods can be called in any order, and callers
 * must parse what comes back. Password-like fields are hashed on the client before they are put in
 * the map.
 */
package com.albetia.drivelearn.data;

import android.util.Log;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于用户的数据请求
 *
 */
public class UserDataManager {

	/**
	 * Base for every endpoint in the class. It ends with a slash, so each method appends a bare
	 * endpoint name such as "login" with no leading slash. Changing this one constant moves every
	 * request here.
	 */
	private static final String HTTP_PAHT_NEW = "https://api.service.example/";

	/**
	 * 获取价格
	 * @param apply_price_type
	 * @return
	 */
	public static String getPrice(String apply_price_type){
		// The price type is passed through as given; no check is made here on a null or empty
		// value, and no other field is added.
		String url = HTTP_PAHT_NEW + "applypriceinfo";
		// A new map on each call keeps the fields of one request out of the next. HashMap keeps no
		// insertion order, so the order of the put calls in these methods carries no meaning.
		Map<String, String> params = new HashMap<String, String>();
		params.put("apply_price_type", apply_price_type);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		// Logs the whole response before returning it, so the log shows exactly the text the
		// caller receives.
		Log.i("mtj", "getDataResult== " + getDataResult);
		// Returned as the server's raw text, unparsed; success or failure has to be read from it
		// by the caller.
		return getDataResult;
	}
	
	/**
	 * 报名
	 * @param apply_info_str
	 * @param apply_price_type
	 * @param user_id
	 * @return
	 */
	public static String signUp(String apply_info_str,String apply_price_type,String user_id){
		// apply_info_str is sent as one opaque string whose format the caller builds. The
		// apply_price_type key matches the one getPrice sends, so a caller can reuse the value it
		// was priced with.
		String url = HTTP_PAHT_NEW + "addorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("apply_info_str", apply_info_str);
		params.put("user_id", user_id);
		params.put("apply_price_type", apply_price_type);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 清空系统消息
	 * @param user_id
	 * @return
	 */
	public static String emptySystemMsg(String user_id){
		// Clears every system message of one user, keyed only by user_id, while the single-message
		// delete below also needs info_id.
		String url = HTTP_PAHT_NEW + "emptysystemuserinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 删除一条系统消息
	 * @param info_id
	 * @param user_id
	 * @return
	 */
	public static String deteleSystemMsg(String info_id,String user_id){
		// Removes one message; both the message id and the owning user id go in the request.
		String url = HTTP_PAHT_NEW + "delsinglesystemuser";
		Map<String, String> params = new HashMap<String, String>();
		params.put("info_id", info_id);
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 更新token
	 * @param device_token
	 * @return
	 */
	public static String updateToken(String device_token){
		// Posts to the same updatedevicestate endpoint as updateCIDState, but here user_id is
		// always the literal "0" rather than a caller's id. device_type is likewise fixed to "0".
		String url = HTTP_PAHT_NEW + "updatedevicestate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "0");
		params.put("device_token", device_token);
		params.put("device_type", "0");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取用户中心的数据
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserCenterData(String userId) {
		// Same request shape as getUserInfoData below; the two differ only in the endpoint name.
		String url = HTTP_PAHT_NEW + "userinfomyself";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserInfoData(String userId) {
		String url = HTTP_PAHT_NEW + "userinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 发送验证码
	 * @param user_tel
	 * @param mark
	 * @return
	 */
	public static String getVerifyCodeNew(String user_tel,String mark){
		// The mark argument goes out under the key request_type, not mark. user_type is always
		// "1", as in register and login.
		String url = HTTP_PAHT_NEW + "getverifycode";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		params.put("request_type", mark);
		params.put("user_type", "1");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 注册
	 * @return
	 */
	public static String register(String login_name,String login_pwd,String verify_code,String device_token,String driving_school_id,String car_type_id,String nick_name,String recommendTel){
		// Besides the caller's values, fixed fields go along: device_type "0", user_type "1" and
		// car_subject_type "0". recommendTel is sent under recommend_user_tel.
		String url = HTTP_PAHT_NEW + "regist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", login_name);
		// The password runs through encodeMD5_32 twice, the second pass hashing the first pass's
		// output, and only that result is put in the map. login, findPsw and updatePsw apply the
		// same two passes, so a password set here matches later requests only while every path
		// keeps exactly two.
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		params.put("verify_code", verify_code);
		params.put("device_token", device_token);
		params.put("driving_school_id", driving_school_id);
		params.put("device_type", "0");
		params.put("user_type", "1");
		params.put("car_type_id", car_type_id);
		params.put("nick_name", nick_name);
		params.put("car_subject_type", "0");
		params.put("recommend_user_tel", recommendTel);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	//登录
	public static String login(String login_name,String login_pwd,String device_token){
		String url = HTTP_PAHT_NEW + "login";
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", login_name);
		// Same double hash as register. Changing the pass count in one method alone would send a
		// value that differs from the one sent at registration for the same password.
		params.put("login_pwd",  HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		params.put("device_token", device_token);
		params.put("device_type", "0");
		params.put("user_type", "1");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 重置
	 * @param user_tel
	 * @param new_login_pwd
	 * @param verify_code
	 * @return
	 */
	public static String findPsw(String user_tel,String new_login_pwd,String verify_code){
		// The account is named by user_tel with verify_code; no user_id is sent. The new password
		// gets the same two hash passes as everywhere else.
		String url = HTTP_PAHT_NEW + "updatepwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		params.put("new_login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_login_pwd)));
		params.put("verify_code", verify_code);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 修改密码
	 * @param old_pwd
	 * @param new_pwd
	 * @param user_id
	 * @return
	 */
	public static String updatePsw(String old_pwd,String new_pwd,String user_id){
		String url = HTTP_PAHT_NEW + "editoldpwd";
		Map<String, String> params = new HashMap<String, String>();
		// Both old and new passwords are hashed twice here, so callers must pass the plain text
		// the user typed. Passing an already hashed value would in effect hash it four times and
		// never match.
		params.put("old_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(old_pwd)));
		params.put("new_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_pwd)));
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 修改电话
	 * @param user_id
	 * @param verify_code
	 * @param user_tel
	 * @return
	 */
	public static String updateTel(String user_id,String verify_code,String user_tel){
		// The endpoint is editloginname, while the fields sent are user_tel, verify_code and
		// user_id.
		String url = HTTP_PAHT_NEW + "editloginname";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		params.put("verify_code", verify_code);
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 修改用户信息，mark为1时同时上传头像
	 * @param user_id
	 * @param userinfo_str
	 * @param mark
	 * @param headImg
	 * @return
	 */
	public static String updateUserInfo(String user_id,String userinfo_str,int mark,String headImg){
		String url = HTTP_PAHT_NEW + "edituserinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("user_info_str", userinfo_str);
		// mark + "" turns the int into its decimal text, so 1 becomes "1". The flag is sent on
		// both branches, and the info string goes under user_info_str, not the parameter's own
		// name.
		params.put("mark", mark + "");
		// The empty default is always overwritten, since both branches assign the result.
		String getDataResult = "";
		// Only exactly 1 takes the multipart call. A mark of 0, 2 or -1 takes the plain post, and
		// headImg is then ignored entirely.
		if(mark == 1){
			// The file travels in its own map, apart from the text fields, because
			// sendPostRequest_B_D takes text and file maps as separate arguments.
			Map<String, String> files = new HashMap<String, String>();
			// The key user_image is the field name the file is sent under, and headImg is passed
			// through unchanged.
			files.put("user_image", headImg);
			getDataResult = HHWebDataUtils.sendPostRequest_B_D(url, params, files);
		}else{
			getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		}
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 获取用户账户信息
	 * @param user_id
	 * @return
	 */
	public static String getUserAccountInfo(String user_id){
		// Needs only the user id.
		String url = HTTP_PAHT_NEW + "useraccountinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}

	
	/**
	 * 获取资金流水
	 * @param mark
	 * @return
	 */
	public static String getAmountWater(String mark,String user_id,int page){
		// mark is passed through as given; this method adds no check of its allowed values.
		String url = HTTP_PAHT_NEW + "accountchangefees";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		params.put("user_id", user_id);
		// page becomes its decimal text, so page 2 is sent as "2". No range check happens, so 0 or
		// a negative page goes out as-is.
		params.put("page", page+"");
		// page_size comes from ConstantParam.PAGE_SIZE, shared by every paged list in this class.
		// Changing that constant changes the page size of all of them at once.
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取我推荐的学员
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getMySuggest(String user_id,int page){
		// Paged like getAmountWater: decimal page text plus the shared page size.
		String url = HTTP_PAHT_NEW + "userrecommendlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取求助详情
	 * @param helper_id
	 * @return
	 */
	public static String getHelperPath(String helper_id){
		// Keyed only by helper_id; no user id is sent.
		String url = HTTP_PAHT_NEW + "userhelpdetail";
		Map<String, String> params = new HashMap<String, String>();
		params.put("helper_id", helper_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取预约车订单列表
	 * @param user_id
	 * @param page
	 * @param order_mark
	 * @return
	 */
	public static String getCarNote(String user_id,int page,String order_mark){
		// order_mark is sent beside the paging fields and passed through unchecked.
		String url = HTTP_PAHT_NEW + "myappointmentorderlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("order_mark", order_mark);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 修改预约车订单的状态
	 * @param user_id
	 * @param order_state
	 * @param order_id
	 * @return
	 */
	public static String updateOrderState(String user_id,String order_state,String order_id){
		// order_state is sent as given; the allowed states are not checked here.
		String url = HTTP_PAHT_NEW + "editappointmentorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_state", order_state);
		params.put("order_id", order_id);
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 删除订单
	 * @param user_id
	 * @param order_id
	 * @return
	 */
	public static String delOrder(String user_id,String order_id){
		// Both order_id and user_id are sent for the delete.
		String url = HTTP_PAHT_NEW + "deleteappointmentorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 预约车订单详情
	 * @param order_id
	 * @return
	 */
	public static String orderDetail(String order_id){
		// Only the order id is sent; no user id goes with it.
		String url = HTTP_PAHT_NEW + "myappointmentorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取账户余额和默认账户
	 * @param user_id
	 * @return
	 */
	public static String defaultAccountFees(String user_id){
		// Single-field request keyed by user_id.
		String url = HTTP_PAHT_NEW + "userfeesanddefault";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取是否接收推送
	 * @param user_id
	 * @param device_token
	 * @return
	 */
	public static String getIsPush(String user_id,String device_token){
		// getIsPush and updatePush send the same user_id, device_token and fixed device_type "0".
		// A caller should pass the same pair to both so the read and the write refer to the same
		// entry.
		String url = HTTP_PAHT_NEW + "getispush";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("device_token", device_token);
		params.put("device_type", "0");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 修改是否能接受推送
	 * @param user_id
	 * @param device_token
	 * @param is_push
	 * @return
	 */
	public static String updatePush(String user_id,String device_token,String is_push){
		String url = HTTP_PAHT_NEW + "editispush";
		Map<String, String> params = new HashMap<String, String>();
		// is_push is sent as the caller's string, with no conversion or check here.
		params.put("is_push", is_push);
		params.put("user_id", user_id);
		params.put("device_token", device_token);
		params.put("device_type", "0");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 提交反馈
	 * @param user_id
	 * @param feed_back_content
	 * @return
	 */
	public static String feedback(String user_id,String feed_back_content){
		String url = HTTP_PAHT_NEW + "addfeedback";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("feed_back_content", feed_back_content);
		// is_anonymous is always "0"; this method offers no way to send any other value.
		params.put("is_anonymous", "0");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 获取用户可用账户
	 * @param user_id
	 * @return
	 */
	public static String getMyAccountList(String user_id){
		// Needs only the user id.
		String url = HTTP_PAHT_NEW + "myaccountlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 选择默认账户
	 * @param user_account_id
	 * @return
	 */
	public static String setDefaultAccount(String user_account_id){
		// Only user_account_id is sent. Unlike delAccount, no user_id goes with it.
		String url = HTTP_PAHT_NEW + "setdefaultaccount";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_account_id", user_account_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 删除账户
	 * @param user_account_id
	 * @param user_id
	 * @return
	 */
	public static String delAccount(String user_account_id,String user_id){
		// The delete names both the account id and the owning user.
		String url = HTTP_PAHT_NEW + "deluseraccount";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_account_id", user_account_id);
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	/**
	 * 添加账户
	 * @param card_master 持卡人
	 * @param user_id  
	 * @param verify_code 验证码 
	 * @param account_type 账户类型
	 * @param user_account  账号
	 * @param is_default 是否设置默认账户
	 * @return
	 */
	public static String addAccount(String card_master,String user_id,String verify_code,String account_type,String user_account,String is_default){
		// is_default and account_type are sent as the caller's strings. verify_code is included,
		// so a code is normally fetched first, for example through getVerifyCodeNew.
		String url = HTTP_PAHT_NEW + "adduseraccount";
		Map<String, String> params = new HashMap<String, String>();
		params.put("card_master", card_master);
		params.put("user_id", user_id);
		params.put("verify_code", verify_code);
		params.put("account_type", account_type);
		params.put("user_account", user_account);
		params.put("is_default", is_default);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取考试记录
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getKNote(String user_id,int page){
		// Paged with the shared page size. Only user_id and paging are sent, with no filter field.
		String url = HTTP_PAHT_NEW + "appointmentexamlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取预约考试详情
	 * @param appointment_exam_id
	 * @return
	 */
	public static String getKNoteDetail(String appointment_exam_id){
		// Keyed only by appointment_exam_id.
		String url = HTTP_PAHT_NEW + "appointmentexaminfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("appointment_exam_id", appointment_exam_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}

	
	/**
	 * 申请退学
	 * @param user_id
	 * @return
	 */
	public static String applyDrop(String user_id){
		// Single-field request keyed by user_id.
		String url = HTTP_PAHT_NEW + "userapplydrop";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 获取充值记录
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getStudyMX(String user_id,int page){
		// Same fields as getTeStudyMX below; the two differ only in endpoint name.
		String url = HTTP_PAHT_NEW + "rechargerecordlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取特殊充值记录
	 * @param user_id 
	 * @param page
	 * @return
	 */
	public static String getTeStudyMX(String user_id,int page){
		// Paged with the same shared page size as the other lists.
		String url = HTTP_PAHT_NEW + "specialrechargerecordlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取学时订单
	 * @param user_id
	 * @param page
	 * @param order_mark
	 * @return
	 */
	public static String getStudyOrder(String user_id,int page,String order_mark){
		// Same shape as getCarNote: user, page, order_mark and shared page size, sent to a
		// different endpoint.
		String url = HTTP_PAHT_NEW + "studyhourorderlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("order_mark", order_mark);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 删除学时订单
	 * @param user_id
	 * @param order_id
	 * @return
	 */
	public static String delStudyOrder(String user_id,String order_id){
		// Both user and order id are sent for the delete.
		String url = HTTP_PAHT_NEW + "deletestudyhourorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 修改订单状态
	 * @param user_id
	 * @param order_id
	 * @return
	 */
	public static String updateStudyOrderState(String user_id,String order_id){
		// Unlike updateOrderState, no order_state field is sent here, only user_id and order_id.
		String url = HTTP_PAHT_NEW + "editstudyhourorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 获取订单详情
	 * @param order_id
	 * @return
	 */
	public static String getStudyOrderDetail(String order_id){
		// Only the order id is sent.
		String url = HTTP_PAHT_NEW + "studyhourorderinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 学时划转
	 * @param user_id
	 * @param study_hour
	 * @param login_name
	 * @param transfer_reason
	 * @return
	 */
	public static String studyRang(String user_id,String study_hour,String login_name,String transfer_reason){
		// study_hour goes out as the caller's text; no numeric parsing or range check happens
		// here. login_name and transfer_reason are passed through unchanged.
		String url = HTTP_PAHT_NEW + "addstudyhourtransferinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("study_hour", study_hour);
		params.put("login_name", login_name);
		params.put("transfer_reason", transfer_reason);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 申请提现
	 * @param user_id
	 * @param withdrawals_amount
	 * @param account_id
	 * @param apply_take_pwd
	 * @return
	 */
	public static String applyWithDrawals(String user_id,String withdrawals_amount,String account_id,String apply_take_pwd){
		// The target account goes under account_id, not the user_account_id key used by the
		// account-list methods.
		String url = HTTP_PAHT_NEW + "addwithdrawalsapply";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("withdrawals_amount", withdrawals_amount);
		params.put("account_id", account_id);
		// The take password gets the same two encodeMD5_32 passes as withdrawals_pwd in setPayPsw.
		// Both must keep the same pass count, or a password set there will not match one sent
		// here.
		params.put("apply_take_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(apply_take_pwd)));
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 设置支付密码
	 * @param user_id
	 * @param verify_code
	 * @param withdrawals_pwd
	 * @return
	 */
	public static String setPayPsw(String user_id,String verify_code,String withdrawals_pwd){
		// verify_code comes with the new withdrawals password, so a fresh code is needed for each
		// change.
		String url = HTTP_PAHT_NEW + "updatewithdrawalspwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("verify_code", verify_code);
		// Double hashed like every other password field in this class.
		params.put("withdrawals_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(withdrawals_pwd)));
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	
	/**
	 * 添加评论
	 * @param order_id
	 * @param comment_content
	 * @param quality_score
	 * @param attitude_score
	 * @return
	 */
	public static String addComment(String order_id,String comment_content,String quality_score,String attitude_score){
		// The request is keyed by order_id alone; no user id is sent with the comment.
		String url = HTTP_PAHT_NEW + "addcommentinfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("comment_content", comment_content);
		// The signature takes quality_score before attitude_score. Callers must pass them in that
		// order even though the puts list attitude first; the map order itself does not matter.
		params.put("attitude_score", attitude_score);
		params.put("quality_score", quality_score);
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		Log.i("mtj", "getDataResult== " + getDataResult);
		return getDataResult;
	}
	
	/**
	 * 上传cid
	 * @param token
	 * @param user_id
	 * @return
	 */
	public static String updateCIDState(String token,String user_id){
		// Same endpoint as updateToken, but the caller's real user_id is sent instead of "0", with
		// device_type still "0".
		String url = HTTP_PAHT_NEW + "updatedevicestate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_token", token);
		params.put("user_id", user_id);
		params.put("device_type", "0");
		// No Log call here, unlike every other method, so this response never appears under the
		// "mtj" tag.
		String getDataResult = HHWebDataUtils.sendPostRequest_B(url, params);
		return getDataResult;
	}
	
}

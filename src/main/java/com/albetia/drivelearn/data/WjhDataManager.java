/*
 * Static request helpers that each fill a map of form fields, post it through
 * HHWebDataUtils.sendPostRequest_B to one fixed server endpoint, log the reply and return the
 * reply text unparsed. No state is shared between calls except the TAG constant, so the methods
 * can be called in any order, and parsing and error handling are left to callers. Every paged list
 * sends the same page and page_size pair, with page_size always taken from
 * ConstantParam.PAGE_SIZE. A few methods put defaults in place of empty input before sending, such
 * as a user id or district id of "0".
 */
package com.albetia.drivelearn.data;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据处理类
 *
 */
public class WjhDataManager {
	/**
	 * Log tag shared by every method in this class; each reply is written to logcat at info level
	 * under it.
	 */
	private static final String TAG = "wu";
	/**获取首页数据
	 * @param userId
	 * @return
	 */
	public static String getMainPageData(String userId){
		// Fields travel in a HashMap, so their order on the wire is not fixed and a second put
		// with the same key would replace the first; here only the user id is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/memberhomeindexsecond", params);
		Log.i(TAG, "getMainPageData=="+data);
		return data;
	}
	/**
	 * 获取学时包
	 * @param page
	 * @return
	 */
	public static String getHourPackageList(int page){
		Map<String, String> params = new HashMap<String, String>();
		// The int page becomes decimal text through string concatenation, e.g. page 3 is sent as
		// "3", and page_size comes from ConstantParam, so every paged list here asks for the same
		// number of rows.
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/studyhourpackagesecondlist", params);
		Log.i(TAG, "getHourPackageList=="+data);
		return data;
	}
	/***
	 * 购买学时包
	 * @param userId
	 * @param specId
	 * @param buyNum
	 * @return
	 */
	public static String buyHoursPackage(String userId, String specId, String buyNum){
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns a null specId into the text "null" rather than
		// leaving the field out; buyNum is passed through as given, so the caller formats the
		// quantity.
		params.put("package_id", specId+"");
		params.put("buy_num", buyNum);
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/addstudyordersecond", params);
		Log.i(TAG, "buyHoursPackage=="+data);
		return data;
	}
	/***
	 * 获取驾校列表
	 * @param page
	 * @param type
	 * @param la
	 * @param lo
	 * @return
	 */
	public static String getDriveSchooList(int page, String type, String la,String lo,String userId,String mark){
		// TextUtils.isEmpty is true for both null and "", so a caller without a user id is sent as
		// "0" instead of an empty field; no other argument gets a default.
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		// In the parameter list la comes before lo, and la is sent as lat while lo is sent as lng,
		// so callers pass latitude first.
		params.put("lng", lo);
		params.put("lat", la);
		params.put("order_type", type);
		params.put("user_id", userId);
		params.put("mark", mark);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/drivingschoollistsecond", params);
		Log.i(TAG, "getDriveSchooList=="+data);
		return data;
	}
	/***
	 * 获取驾校下教练列表
	 * @param page
	 * @param type
	 * @param id
	 * @param userId
	 * @return
	 */
	public static String getDriveSchooCoachList(int page, String type, String id,String userId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		// The school id and sort type go through as given; unlike getDriveSchooList, an empty
		// userId is not replaced with "0" here.
		params.put("driving_school_id", id);
		params.put("order_type", type);
		params.put("user_id",userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/coachlist", params);
		Log.i(TAG, "getDriveSchooCoachList=="+data);
		return data;
	}
	/***
	 * 获取教练详情
	 * @param userId
	 * @return
	 */
	public static String getCoachDetail(String userId){
		Map<String, String> params = new HashMap<String, String>();
		// The only field is user_id, so the argument here identifies the coach, not the signed-in
		// user.
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/coachdetail", params);
		Log.i(TAG, "getCoachDetail=="+data);
		return data;
	}
	/***
	 * 获取评论列表
	 * @param page
	 * @param coachId
	 * @return
	 */
	public static String getCommentList(int page, String coachId){
		Map<String, String> params = new HashMap<String, String>();
		// The coach id is also sent under the user_id key here, next to the usual page and
		// page_size pair.
		params.put("user_id", coachId);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/morecommentlist", params);
		Log.i(TAG, "getCommentList=="+data);
		return data;
	}
	
	

	/**
	 * 获取驾校详情
	 * @param id
	 * @return
	 */
	public static String  getDriveSchoolDetails(String id){
		Map<String, String> params = new HashMap<String, String>();
		// Single school lookup; only the school id is sent and the reply comes back as raw text.
		params.put("driving_school_id", id);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/drivingschooldetail", params);
		Log.i(TAG, "getDriveSchoolDetails=="+data);
		return data;
	}
	
	/**
	 * 预约考试
	 * @param userId
	 * @param examAccount
	 * @param examPwd
	 * @param nickName
	 * @param loginName
	 * @return
	 */
	public static String  appointTest(String userId,String examAccount,String examPwd,
			String nickName,String loginName){
		Map<String, String> params = new HashMap<String, String>();
		// The exam account and password are put into the form unchanged, and the whole reply is
		// logged like every other call in this class.
		params.put("user_id", userId );
		params.put("exam_account", examAccount );
		params.put("exam_pwd", examPwd );
		params.put("nick_name", nickName );
		params.put("login_name", loginName);
		String data = HHWebDataUtils
				.sendPostRequest_B("https://api.drivelearn.example/addappointmentexaminfo", params);
		Log.i(TAG, "appointTest=="+data);
		return data;
	}
	
	/**
	 * 考试时间列表
	 * @return
	 */
	public static String  getTestTimeList(){
		// The endpoint needs no fields, so an empty map is posted.
		Map<String, String> params = new HashMap<String, String>();
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/examtimeinfo", params);
		Log.i(TAG, "getTestTimeList=="+data);
		return data;
	}
	
	/**
	 * 获取考场
	 * @return
	 */
	public static String  getPlaceList(String time){
		Map<String, String> params = new HashMap<String, String>();
		// The time string is passed through unchanged; no format check is made before posting.
		params.put("exam_time", time);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/examroominfo", params);
		Log.i(TAG, "getPlaceList=="+data);
		return data;
	}
	/**
	 * 获取预约时间列表
	 * @param userId
	 * @param appointTime
	 * @param coacherId
	 * @return
	 */
	public static String  getCoachAppointTimeList(String userId,String appointTime,String coacherId){
		Map<String, String> params = new HashMap<String, String>();
		// Date, student id and coach id use the same three keys that sureAppointCoach sends, so
		// the values used to list slots can be reused when booking.
		params.put("appointment_time", appointTime );
		params.put("user_id", userId );
		params.put("coach_user_id", coacherId );
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/appointmenttimesecond", params);
		Log.i(TAG, "getCoachAppointTimeList=="+data);
		return data;
	}
	
	/**
	 * 确定预约教练
	 * @param userId
	 * @param coacherId
	 * @param appointTime
	 * @param weekId
	 * @return
	 */
	public static String sureAppointCoach(String userId,String coacherId,String appointTime,String weekId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("appointment_time", appointTime );
		params.put("user_id", userId );
		params.put("coach_user_id", coacherId );
		// weekId is sent under the key time_seting_id, the only field not shared with
		// getCoachAppointTimeList.
		params.put("time_seting_id", weekId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/addappointmentorderinfo", params);
		Log.i(TAG, "sureAppointCoach=="+data);
		return data;
	}
	/**
	 * 确认教练信息
	 * @param id
	 * @return
	 */
	public static String confirmCoachInfo(String id){
		Map<String, String> params = new HashMap<String, String>();
		// The id argument is sent under the user_id key; nothing else goes with it.
		params.put("user_id",id );
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/confirmorderinfo", params);
		Log.i(TAG, "confirmCoachInfo=="+data);
		return data;
	}
	/**
	 * 获取积分规则
	 */
	public static String getPointsRule(int page){
		Map<String, String> params = new HashMap<String, String>();
		// The rules are fetched in pages of ConstantParam.PAGE_SIZE, like the other list calls.
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/pointrulelist", params);
		Log.i(TAG, "getPointsRule=="+data);
		return data;
	}
	/**
	 * 每日签到
	 * 
	 */
	public static String addSingle(String user_id){
		Map<String, String> params = new HashMap<String, String>();
		// Each call posts one sign-in request; this method does nothing to block repeated calls on
		// the same day.
		params.put("user_id", user_id);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/addsigninfo", params);
		Log.i(TAG, "addSingle=="+data);
		return data;
	}
	/**
	 * 积分记录
	 * @param user_id
	 * @param page
	 */
	public static String getPoints(String user_id,int page){
		Map<String, String> params = new HashMap<String, String>();
		// Point history is paged with the same page and page_size pair as the other lists.
		params.put("user_id", user_id);
		params.put("page", page+"");
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/pointchangerecord", params);
		Log.i(TAG, "addSingle=="+data);
		return data;
	}
	/**
	 * 发起支付接口
	 * @param is_use_banlance
	 * @param pay_mark
	 * @param pay_type
	 * @param order_sn
	 */
	public static String pay(String is_use_banlance,String pay_mark,String pay_type,String order_sn){
		Map<String, String> params = new HashMap<String, String>();
		// All four payment fields are strings passed straight through, so the balance flag, pay
		// mark and pay type are neither converted nor checked here.
		params.put("is_use_banlance", is_use_banlance);
		params.put("pay_mark", pay_mark);
		params.put("pay_type", pay_type);
		params.put("order_sn", order_sn);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/hybridpaycashier", params);
		Log.i(TAG, "pay=="+data);
		return data;
	}
	
	/**
	 * 获取启动屏
	 * @return
	 */
	public static String getNextSplashImage(){
		Map<String, String> params = new HashMap<String, String>();
		// The type field is fixed at "0", so callers cannot pick another value through this
		// method.
		params.put("type", "0");
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/startupimage", params);
		Log.i(TAG, "getNextSplashImage=="+data);
		return data;
	}
	/**
	 * 确认预约教练信息显示
	 * @param userId
	 * @param coach_userId
	 * @return
	 */
	public static String appointOrderInfo(String userId,String coach_userId){
		Map<String, String> params = new HashMap<String, String>();
		// Both the student's user id and the coach's user id are sent in the same request.
		params.put("user_id", userId);
		params.put("coach_user_id", coach_userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/appointmentorderinfo", params);
		Log.i(TAG, "appointOrderInfo=="+data);
		return data;
	}
	/**
	 * 获取未读消息
	 * @param userId
	 * @return
	 */
	public static String getMsgCount(String userId){
		Map<String, String> params = new HashMap<String, String>();
		// Only the user id is sent; the unread count comes back inside the returned text, not as a
		// number.
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/memberhomeinfocount", params);
		Log.i(TAG, "getMsgCount=="+data);
		return data;
	}
	/**
	 * 补考提交
	 * @param carType
	 * @param time
	 * @param name
	 * @param tel
	 * @param cardNo
	 * @param userId
	 * @return
	 */
	public static String payRetest(String carType,String time,String name,String tel,String cardNo,String userId){
		Map<String, String> params = new HashMap<String, String>();
		// Six fields are sent as given, with the car type under car_subject_type and the card
		// number under id_card; none is checked for emptiness first.
		params.put("car_subject_type", carType);
		params.put("exam_time", time);
		params.put("user_tel", tel);
		params.put("user_name", name);
		params.put("id_card", cardNo);
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/addretestorderinfo", params);
		Log.i(TAG, "payRetest=="+data);
		return data;
	}
	/**
	 * 重考价格设置
	 * @return
	 */
	public static String getReTestFeeSetting(){
		Map<String, String> params = new HashMap<String, String>();
		// Like getTestTimeList, this posts an empty map.
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/retestsettinglist", params);
		Log.i(TAG, "getReTestFeeSetting=="+data);
		return data;
	}
	/**
	 * 获取城市列表
	 * @param pid
	 * @param layerId
	 * @return
	 */
	public static String getAreaList(String pid,String layerId){
		Map<String, String> params = new HashMap<String, String>();
		// Same endpoint and keys as getAddressAreaList; here the level arrives already as a string
		// instead of an int.
		params.put("pid", pid);
		params.put("layer_id", layerId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/regionlist", params);
		Log.i(TAG, "getAreaList=="+data);
		return data;
	}

	/***
	 * 获取收货地址列表 接口
	 */
	public static String getAddressList(String userId){
		Map<String, String> params = new HashMap<String, String>();
		// Lists one user's addresses; only the user id is sent.
		params.put("user_id", userId);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/useraddresslist",
						params);
		Log.i(TAG, "getAddressList ==" + data);
		return data;
	}
	/**
	 * 编辑和设置地址
	 * @param id
	 * @param userId
	 * @param pName
	 * @param pTell
	 * @param provideId
	 * @param cityId
	 * @param areaId
	 * @param pShippingAddress
	 * @param isDefault
	 * @return
	 */
	public static String editAddressInfo(String id,String userId,String pName,String pTell,String provideId,String cityId,String areaId,String pShippingAddress,boolean isDefault){
		Map<String, String> params = new HashMap<String, String>();
		// The id picks which stored address is changed; apart from id, the keys are the same ones
		// addAddress sends.
		params.put("id", id);
		params.put("user_id", userId);
		// The boolean is sent as "1" for true and "0" for false, the same encoding addAddress
		// uses.
		params.put("is_default", isDefault ? "1" : "0");
		params.put("telphone",pTell);
		params.put("address", pShippingAddress);
		// An empty or null district id is sent as "0", while the province and city ids go through
		// as given.
		params.put("district_id", TextUtils.isEmpty(areaId) ? "0" : areaId);
		params.put("city_id", cityId);
		params.put("province_id", provideId);
		params.put("consignee", pName);
		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/editadress",
						params);
		Log.i(TAG, "editAddressInfo==" + data);
		return data;
	}

	/***
	 * 添加地址
	 * @param userID
	 * @param receiptName
	 * @param receiptPhone
	 * @param detailsAddress
	 * @param isDefault
	 * @param provinceID
	 * @param cityID
	 * @param areaTypeID
	 * @return
	 */
	public static String addAddress(String userID, String receiptName,
			String receiptPhone, String detailsAddress, boolean isDefault,
			String provinceID, String cityID, String areaTypeID) {
		Map<String, String> params = new HashMap<String, String>();
		// Same keys as editAddressInfo except id, since no address exists yet.
		params.put("user_id", userID);
		params.put("consignee", receiptName);
		params.put("telphone", receiptPhone);
		params.put("address", detailsAddress);
		params.put("is_default", isDefault ? "1" : "0");
		params.put("province_id", provinceID);
		params.put("city_id", cityID);
		// As in editAddressInfo, an empty or null area id is sent as "0".
		params.put("district_id", TextUtils.isEmpty(areaTypeID) ? "0"
				: areaTypeID);

		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/addadress", params);
		Log.i(TAG, "addAddress==" + data);
		return data;
	}

	/***
	 * 删除地址
	 * @param id
	 * @return
	 */
	public static String deleteAddress(String id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the address id is sent; no user id goes with the delete.
		params.put("id", id);
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/deleteadress", params);
		Log.i(TAG, "deleteAddress==" + data);
		return data;
	}
	/**
	 * 设置默认地址
	 * @param user_id
	 * @param id
	 * @return
	 */
	public static String setDefaultAddress(String user_id,String id){
		Map<String, String> params = new HashMap<String, String>();
		// Unlike deleteAddress, both the address id and the owner's user id are sent.
		params.put("id", id);
		params.put("user_id", user_id);
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/setdefaultadress", params);
		Log.i(TAG, "setDefaultAddress==" + data);
		return data;
	}
	/***
	 * 获取地区列表
	 * @param typeID
	 * @param typeLevel
	 * @return
	 */
	public static String getAddressAreaList(String typeID, int typeLevel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", typeID);
		// The int level is concatenated into text, e.g. 2 becomes "2", and the request goes to the
		// same region endpoint that getAreaList uses.
		params.put("layer_id", typeLevel+"");

		String data = HHWebDataUtils
				.sendPostRequest_B("http://api.drivelearn.example/regionlist", params);
		Log.i(TAG, "getAddressAreaList==" + data);
		return data;
	}
	/***
	 * 获取地址详情
	 * @param id
	 * @return
	 */
	public static String getAddressDetails(String id){
		Map<String, String> params = new HashMap<String, String>();
		// Single address lookup by its id.
		params.put("id", id);
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/adressdetail", params);
		Log.i(TAG, "getAddressDetails==" + data);
		return data;
	}
	/**
	 * 获取视频列表
	 * @param subject_type
	 * @param pageIndex
	 */
	public static String getCarVideoList(String subject_type,int pageIndex){
		Map<String, String> params = new HashMap<String, String>();
		// Videos are filtered by subject type and paged with ConstantParam.PAGE_SIZE.
		params.put("subject_type", subject_type);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		params.put("page", pageIndex+"");
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/carvideolist", params);
		Log.i(TAG, "getCarVideoList==" + data);
		return data;
	}
		/**
		 * 获取考试技巧
		 * @param subject_type
		 * @param pageIndex
		 * @return
		 */
		public static String getAnswerSkill(String subject_type,int pageIndex){
			Map<String, String> params = new HashMap<String, String>();
			// Same three fields as getCarVideoList, sent to a different endpoint.
			params.put("subject_type", subject_type);
			params.put("page_size", ConstantParam.PAGE_SIZE + "");
			params.put("page", pageIndex+"");
			String data = HHWebDataUtils.sendPostRequest_B(
					"http://api.drivelearn.example/answermethodlist", params);
			Log.i(TAG, "getAnswerSkill==" + data);
			return data;
		}
	
		/**
		 * 获取冻结记录
		 * @param userId
		 * @param pageIndex
		 * @return
		 */
		public static String getFrozenRecordList(String userId,int pageIndex){
			Map<String, String> params = new HashMap<String, String>();
			// Frozen records for one user, paged like the other lists.
			params.put("user_id", userId);
			params.put("page_size", ConstantParam.PAGE_SIZE + "");
			params.put("page", pageIndex+"");
			String data = HHWebDataUtils.sendPostRequest_B(
					"http://api.drivelearn.example/frozenrecordlist", params);
			Log.i(TAG, "getFrozenRecordList==" + data);
			return data;
		}
	/**
	 * 在线报名数据
	 * @param user_id
	 * @return
	 */
	public static String getSignUpInfo(String user_id){
		Map<String, String> params = new HashMap<String, String>();
		// Only the user id is sent; the sign-up data returns as raw text.
		params.put("user_id", user_id);
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/onlineregist", params);
		Log.i(TAG, "getSignUpInfo==" + data);
		return data;
	}
	
	/**
	 * 获取进度详情
	 */
	public static String getDriveScheduleDetail(String user_id,String dirveSchedule,int pageIndex){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		// The schedule value is sent under driving_schedule together with the paging pair.
		params.put("driving_schedule", dirveSchedule);
		params.put("page_size", ConstantParam.PAGE_SIZE + "");
		params.put("page", pageIndex+"");
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/userschedulelist", params);
		Log.i(TAG, "getDriveScheduleDetail==" + data);
		return data;
	}
	/**
	 * 获取广告信息
	 * @param moduleId
	 * @return
	 */
	public static String getAdvertList(String moduleId){
		Map<String, String> params = new HashMap<String, String>();
		// Only module_id is sent, so the module id alone decides which adverts are returned.
		params.put("module_id", moduleId);
		String data = HHWebDataUtils.sendPostRequest_B(
				"http://api.drivelearn.example/advertlist", params);
		Log.i(TAG, "getAdvertList==" + data);
		return data;
	}
		/**
		 * 在线报名
		 * @param userId
		 * @param driving_school_id
		 * @param class_id
		 * @param contact_tel
		 * @param contact_name
		 * @param id_card_no
		 * @return
		 */
		public static String signUp(String userId, String driving_school_id,
				String class_id, String contact_tel, String contact_name,
				String id_card_no,String contact_recommend_tel) {
			Map<String, String> params = new HashMap<String, String>();
			// All seven fields are put into the map as given; contact_recommend_tel is included
			// even when it is null or empty.
			params.put("user_id", userId);
			params.put("driving_school_id", driving_school_id);
			params.put("class_id", class_id);
			params.put("contact_tel", contact_tel);
			params.put("contact_name", contact_name);
			params.put("id_card_no", id_card_no);
			params.put("contact_recommend_tel", contact_recommend_tel);
			String data = HHWebDataUtils.sendPostRequest_B(
					"http://api.drivelearn.example/addthirdorderinfo", params);
			Log.i(TAG, "signUp==" + data);
			return data;
		}
		/***
		 * 获取班级列表
		 * @param driving_school_id
		 * @param page
		 * @return
		 */
		public static String getSchoolClassList(String driving_school_id,int page){
			Map<String, String> params = new HashMap<String, String>();
			// Classes of one school, paged with ConstantParam.PAGE_SIZE.
			params.put("driving_school_id", driving_school_id);
			params.put("page", page+"");
			params.put("page_size", ConstantParam.PAGE_SIZE + "");
			String data = HHWebDataUtils.sendPostRequest_B(
					"http://api.drivelearn.example/drivingschoolclasslist", params);
			Log.i(TAG, "getSchoolClassList==" + data);
			return data;
		}
}

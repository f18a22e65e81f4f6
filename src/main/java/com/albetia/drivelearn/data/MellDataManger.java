/*
 * Client calls for the points mall: listing goods, goods details, placing an exchange order,
 * fetching the default address, and listing, reading, deleting or changing exchange records. Every
 * public method packs its arguments into a map of string form fields and passes it to getResult
 * with an endpoint name. getResult posts the map to ConstantParam.IP plus that name through
 * HHWebDataUtils.sendPostRequest_B and returns the raw response text. Nothing is parsed here, and
 * each call returns only once that response string is in hand.
 */
package com.albetia.drivelearn.data;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class MellDataManger {
	private static final String tag = MellDataManger.class.getSimpleName();
	
	
	/**
	 * 获取积分商城首页的数据
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMallMain(int page,String user_id){
		Map<String, String> map = new HashMap<String, String>();
		// Numbers are sent as decimal strings. page_size is always ConstantParam.PAGE_SIZE, so
		// with 30 every request asks for a page of 30 goods and the caller chooses only the page
		// number.
		map.put("page", page+"");
		map.put("page_size", ConstantParam.PAGE_SIZE+"");
		map.put("user_id", user_id);
		return getResult("pointgoodslist", map);
	}
	
	/**
	 * 获取商品详情的数据
	 * @param point_goods_id
	 * @param userId
	 * @return
	 */
	public static String getGoodsDetail(String point_goods_id,String userId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("point_goods_id", point_goods_id);
		map.put("user_id", userId);
		return getResult("pointgoodsinfo", map);
	}
	
	/**
	 * 确认兑换
	 * @param user_id
	 * @param point_goods_id
	 * @param buy_num
	 * @param exchange_type
	 * @param address_id
	 * @param memo
	 * @return
	 */
	public static String sureToOrder(String user_id,String point_goods_id,String buy_num,String exchange_type,
			String address_id,String memo){
		// All six arguments are put into the map as given. A null argument becomes a null value,
		// and its encoding is left to HHWebDataUtils.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("point_goods_id", point_goods_id);
		map.put("buy_num", buy_num);
		map.put("exchange_type", exchange_type);
		map.put("address_id", address_id);
		map.put("memo", memo);
		return getResult("addexchangerecordinfo", map);
	}
	/**
	 * 获取默认地址
	 * @param user_id
	 * @return
	 */
	public static String getDefaultAddress(String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return getResult("defaultuseraddressinfo", map);
	}
	/**
	 * 获取订单详情
	 * @param exchange_record_id
	 * @return
	 */
	public static String getOrderDetail(String exchange_record_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("exchange_record_id", exchange_record_id);
		return getResult("exchangerecordinfo", map);
	}
	
	/**
	 * 获取兑换
	 * @param user_id
	 * @param state_type
	 * @param page
	 * @return
	 */
	public static String getOrderList(String user_id,String state_type,int page){
		Map<String, String> map = new HashMap<String, String>();
		map.put("page",page+"");
		map.put("page_size", ConstantParam.PAGE_SIZE+"");
		map.put("user_id", user_id);
		map.put("state_type", state_type);
		return getResult("exchangerecordlist", map);
	}
	
	/**
	 * 删除订单
	 * @param user_id
	 * @param exchange_record_id
	 * @return
	 */
	public static String delOrder(String user_id,String exchange_record_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("exchange_record_id", exchange_record_id);
		return getResult("delexchangerecordinfo", map);
	}
	
	/**
	 * 修改状态
	 * @param user_id
	 * @param exchange_record_id
	 * @param mark
	 * @return
	 */
	public static String updateOrderState(String user_id,String exchange_record_id,String mark){
		// Posts to the cancelexchangerecordinfo endpoint, with mark passed through unchanged as a
		// form field beside the record id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("exchange_record_id", exchange_record_id);
		map.put("mark",mark );
		return getResult("cancelexchangerecordinfo", map);
	}
	
	/**
	 * Shared by every method above. The endpoint name is appended to ConstantParam.IP, which ends
	 * with a slash, so "pointgoodslist" becomes IP + "pointgoodslist". The full response is logged
	 * under the class name before it is returned.
	 */
	private static String getResult(String methodName,Map<String, String> map){
		String result = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP + methodName, map);
		HHLog.i(tag, "result=="+result);
		return result;
	}

}

/*
 * Pulls single values out of server JSON responses: an integer status code, a Base64 payload
 * decoded to text, or a plain string field. Each method catches parse failures and returns a
 * fallback of -1 or an empty string instead of throwing.
 */
package com.albetia.drivelearn.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	
	public static int getResponceCode(String result){
		return getResponceCode(result, "code");
	}
	
	/**
	 * 返回返回码
	 * @param result
	 * @return
	 */
	public static int getResponceCode(String result,String codeName){
		// Stays -1 for a null or empty response, and for JSON that cannot be parsed or lacks the
		// field.
		int code = -1;
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				code = Integer.valueOf(jsonObject.getString(codeName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * 返回解析的内容 object
	 * @param data
	 * @return
	 */
	public static String getResult(String data,String resultName,String name) {
		String content = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String result = jsonObject.getString(resultName);
			// With no name, the whole resultName value is Base64-decoded. Otherwise that value is
			// parsed as JSON in turn, and only its name field is decoded.
			if(TextUtils.isEmpty(name)){
				content = HHEncryptUtils.decodeBase64(result);
			}else{
				JSONObject jObject = new JSONObject(result);
				content = HHEncryptUtils.decodeBase64(jObject.getString(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
	public static String getParamInfo(String data,String paramName){
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject jsonObject = new JSONObject(data);
				String s = jsonObject.optString(paramName);
				// optString gives "" for a missing key, so the caller sees "" alike for empty
				// input, a parse failure or an absent field.
				return TextUtils.isEmpty(s) ? "" : s;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}

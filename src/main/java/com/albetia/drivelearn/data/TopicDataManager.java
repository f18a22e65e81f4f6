/*
 * Client calls for the topic forum: categories, topic lists by category, the user's own topics,
 * collected topics and replies, topic details, deleting, collecting, praising, publishing and
 * commenting. Requests without images go through getResult, which posts a form-field map to
 * ConstantParam.IP plus an endpoint name. publishTopic and commentTopic also send images. Each
 * selected image is first compressed into ConstantParam.IMAGE_SAVE_CACHE, and the resulting file
 * paths travel in a second map passed to HHWebDataUtils.sendPostRequest_B_D along with the text
 * fields. Every method returns the raw response string.
 */
package com.albetia.drivelearn.data;

import android.util.Log;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.model.AddImgModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDataManager {

	private static final String tag = TopicDataManager.class.getSimpleName();

	/**
	 * 获取话题首页的分类
	 * 
	 * @param page
	 * @param city_id
	 * @return
	 */
	public static String getTopicMain(int page, String city_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		// Every paged list call sends page_size as ConstantParam.PAGE_SIZE, so only page and the
		// filter fields differ between requests.
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("city_id", city_id);
		return getResult("topicclasslist", map);
	}

	/**
	 * 获取话题列表（按分类）
	 * 
	 * @param page
	 * @param topic_class_id
	 * @param order_mark
	 * @param user_id
	 * @return
	 */
	public static String getTopicList(int page, String topic_class_id, String order_mark, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("topic_class_id", topic_class_id);
		// order_mark and user_id are passed through unchanged; this class does not check their
		// values.
		map.put("order_mark", order_mark);
		map.put("user_id", user_id);
		return getResult("topiclist", map);
	}

	/**
	 * 获取我的话题列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyTopicList(int page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		return getResult("usertopiclist", map);
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyCollectTopicList(int page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		return getResult("topiccollectlist", map);
	}

	/**
	 * 我的回复列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getReplyTopicList(int page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		return getResult("topiccommentlist", map);
	}

	/**
	 * 删除回复
	 * 
	 * @param comment_id
	 * @param user_id
	 * @return
	 */
	public static String delReply(String comment_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("comment_id", comment_id);
		map.put("user_id", user_id);
		return getResult("delreply", map);
	}

	/**
	 * 我的话题删除
	 * 
	 * @param topic_id
	 * @return
	 */
	public static String delTopic(String topic_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		// Only topic_id is sent; unlike delReply, no user_id goes with this request.
		return getResult("deletetopic", map);
	}

	/**
	 * 话题详情
	 * 
	 * @param page
	 * @param topic_id
	 * @param order_mark
	 * @param user_id
	 * @return
	 */
	public static String getTopicDetail(int page, String topic_id, String order_mark, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("topic_id", topic_id);
		map.put("order_mark", order_mark);
		map.put("user_id", user_id);
		return getResult("topicdetail", map);
	}

	/**
	 * 收藏
	 * 
	 * @param topic_id
	 * @param user_id
	 * @return
	 */
	public static String collect(String topic_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		map.put("user_id", user_id);
		return getResult("collectupdate", map);
	}

	/**
	 * 点赞
	 * 
	 * @param key_id
	 * @param user_id
	 * @param type
	 * @return
	 */
	public static String praise(String key_id, String user_id, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("key_id", key_id);
		map.put("user_id", user_id);
		return getResult("praiseupdate", map);
	}

	/**
	 * 发布话题
	 * 
	 * @return
	 */
	public static String publishTopic(String user_id, String topic_content, String topic_title, String topic_class_id, List<AddImgModel> imageList) {
		
		// Text fields go in map. File paths go in fileMap, keyed image_0, image_1 and so on.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("topic_content", topic_content);
		map.put("topic_title", topic_title);
		map.put("topic_class_id", topic_class_id);
		// 非文件参数
		
		Map<String, String> fileMap = new HashMap<String, String>();
		// imageList must not be null. Entries whose path is the literal "add" are skipped, but the
		// keys keep the list index, so a list [a, add, b] sends image_0 and image_2.
		for (int i = 0; i < imageList.size(); i++) {
			if (!"add".equals(imageList.get(i).getImgPath())) {
				// The compressed copy is named by the current time in milliseconds and saved under
				// IMAGE_SAVE_CACHE, which already ends with a slash.
				String smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
				boolean flag = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(imageList.get(i).getImgPath(), 1000, 1000, smallPath, 70);
				
				// If compression reports failure, the original file path is uploaded instead, so
				// an image is not dropped just because it could not be compressed.
				if (flag) {
					fileMap.put("image_" + i, smallPath);
				} else {
					fileMap.put("image_" + i, imageList.get(i).getImgPath());
				}
			}
		}
		// The URL is written out in full rather than built from ConstantParam.IP, so changing IP
		// does not move this request. The response is logged with android.util.Log under its own
		// tag instead of HHLog.
		String result = HHWebDataUtils.sendPostRequest_B_D("http://api.drivelearn.example/addtopicinfo", map, fileMap);
		Log.i("chh", "result ==" + result);
		return result;
	}

	/**
	 * 评论话题
	 * 
	 * @param user_id
	 * @param topic_id
	 * @param post_id
	 * @param content
	 * @param puser_id
	 * @return
	 */
	public static String commentTopic(String user_id, String topic_id, String post_id, String content, String puser_id, List<String> imageList) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("topic_id", topic_id);
		map.put("post_id", post_id);
		map.put("content", content);
		map.put("puser_id", puser_id);
		Map<String, String> fileMap = new HashMap<String, String>();
		// Same image handling as publishTopic, but the list holds plain path strings. "add"
		// entries are skipped, and the keys keep the list index.
		for (int i = 0; i < imageList.size(); i++) {
			if (!"add".equals(imageList.get(i))) {
				String smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
				boolean flag = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(imageList.get(i), 1000, 1000, smallPath, 70);
				
				if (flag) {
					fileMap.put("image_" + i, smallPath);
				} else {
					fileMap.put("image_" + i, imageList.get(i));
				}
				
			}
		}
		// As in publishTopic, this URL is a literal and does not follow ConstantParam.IP.
		String result = HHWebDataUtils.sendPostRequest_B_D("http://api.drivelearn.example/topiccomment", map, fileMap);
		Log.i("chh", "result ==" + result);
		return result;
	}

	/**
	 * Used by every request without images. It appends the endpoint name to ConstantParam.IP, logs
	 * the full reply under the class name and returns it.
	 */
	private static String getResult(String methodName, Map<String, String> map) {
		String result = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP + methodName, map);
		HHLog.i(tag, "result==" + result);
		return result;
	}

}

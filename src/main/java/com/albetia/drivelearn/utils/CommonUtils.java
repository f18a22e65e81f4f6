package com.albetia.drivelearn.utils;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.albetia.drivelearn.ImageBrowerActivity;
import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 项目类库
 *
 */
public class CommonUtils {
	
	/**
	 * 获取小数位数据
	 * @param data 原始数据
	 * @param decimalCount 小数位数
	 * @return 
	 */
	public static String setDecimalCount(double data,int decimalCount)
	{
		// The pattern always has at least one decimal: decimalCount 3 gives "0.000", and 0 or 1
		// both give "0.0".
		String formatStr="0.0";
		for (int i = 1; i < decimalCount; i++) {
			formatStr=formatStr+"0";
		}
		DecimalFormat decimalFormat=new DecimalFormat(formatStr);
		return decimalFormat.format(data);
	}
	
	/**
	 * 给定参照日期，得到其指定日期之后的日期
	 * @param context 上下文
	 * 
	 * @param baseDate
	 *            Date 初始日期
	 * @param period
	 *            int 指定加几天
	 * @return 运算后的日期
	 */
	public static String datePlus(Context context, Date baseDate, int period) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(baseDate);
		cal.add(Calendar.DATE, period);// 计算period天后的时间
		String dateStr = HHFormatUtils.convertToString(cal.getTime(), "yyyy-MM-dd");
		String[] stringArray = context.getResources().getStringArray(R.array.array_weeks);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so array_weeks is indexed 0 to 6, starting with
		// Sunday.
		int which = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (which < 0) {
			which = 0;
		}
		return stringArray[which] + "," + dateStr;
	}
	
	/**
	 * 根据提供的长度长度
	 * @param et 编辑框
	 * @param lenght 长度
	 */
	public static void editInputLenght(EditText et , int lenght)
	{
		// Replaces every filter already on et, including one set by decimalNumber.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenght)});
	}
	/**
	 * 保留小数点后几位
	 * @param et 编辑框
	 * @param decimal_num 小数点后几位
	 */
	public static void decimalNumber(EditText et,final int decimal_num) {
		InputFilter lengthFilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Typing "." into an empty field inserts "0." instead.
				if(dest.length() == 0 && source.equals(".")) {
					return "0.";
				}
				String [] splitArray = dest.toString().split("\\.");
				if(splitArray.length>1) {
				    String dotValue = splitArray[1];
					// Once the existing text has decimal_num digits after the point, every further
					// insertion is rejected, wherever the cursor is. Deletions still pass.
					if(dotValue.length()==decimal_num) {
						return "";
					}
				}
				return null;
		}};
		// Replaces every filter already on et, including a length limit set by editInputLenght.
		et.setFilters(new InputFilter[]{lengthFilter});
	}
	
	/**
	 * 将网络图片写入本地
	 * @param urlPath
	 * @param savePath
	 * @return false when the download or the write failed
	 */
	public static boolean writeNetImageToLocal(String urlPath,String savePath)
	{
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//得到输入流
			try (DataInputStream in = new DataInputStream(conn.getInputStream());
					DataOutputStream out = new DataOutputStream(new FileOutputStream(savePath))) {
				byte[]buffer = new byte[4096];
				int count = 0;
				// Copies in 4096-byte chunks until the end of the stream. Both streams and the
				// connection are closed whether or not it fails.
				while ((count = in.read(buffer)) > 0)
				{ 
					out.write(buffer, 0, count);
				}
			} finally {
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("wu", "writeNetImageToLocalError is ==" + e.getMessage()+"==error=="+String.valueOf(e.getClass()));
			return false;
		}
	}

	/**
	 * 查看大图
	 * @param context 上下文
	 * @param list 图片集合
	 * @param positon 当前点击图片位置
	 */
	public static void LookBigImg(final Context context , List<? extends HHSmallBigImageImp> list , int positon)
	{
		Intent intent = new Intent(context , ImageBrowerActivity.class);
		// The list must really be an ArrayList, otherwise this cast throws ClassCastException.
		ArrayList<? extends HHSmallBigImageImp> temp_imgList = (ArrayList<? extends HHSmallBigImageImp>)list;
		intent.putExtra("flag_default_image_id", R.drawable.default_img);
		intent.putExtra("flag_image_list",temp_imgList);
		intent.putExtra("flag_image_position", positon);
		intent.putExtra("flag_image_length",temp_imgList.size());
		context.startActivity(intent);
	}
}

/*
 * Shows a single exam question taken from the serialized "model" argument, with its picture or
 * looping video and its list of options, and judges the user's answer. The choice is also stored
 * in the host activity's map under the question id, and initValues reads it back, so a page built
 * again for an answered question is shown already judged. A single-choice question is judged when
 * an option is tapped. A multi-choice question toggles options in multiSelectMap and is judged
 * only when the submit button is pressed. After judging, the code updates the host's right or
 * wrong counters, writes a record to the database on a background thread, stops further taps and
 * shows the explanation. In view mode the correct options are shown without any answering.
 */
package com.albetia.drivelearn.frgment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.WjhSubjectMockTestStartActivity;
import com.albetia.drivelearn.WjhSubjectOrderTestActivity;
import com.albetia.drivelearn.adapter.WjhSubjectAnswerAdapter;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.db.DBManager;
import com.albetia.drivelearn.model.WjhSubjectAnswerModel;
import com.albetia.drivelearn.model.WjhSubjectQuestionModel;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.view.HHAtMostListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目页面
 */
public class WjhSubjectQuestionFragment extends HHBaseFragment implements
		AdapterView.OnItemClickListener ,View.OnClickListener{

	private ImageView questionTypeImageView;
	private TextView questionTextView;
	private ImageView photoImageView;
	private HHAtMostListView answerListView;
	private TextView multiSelectSubmitTextView;
	private TextView standardAnswerTextView;
	private TextView answerExplainTextView;
	private LinearLayout answerExplainLayout;
	private VideoView videoView;
	
	
	/**
	 * Set from the arguments in initValues; every other method reads it, so none of them may run
	 * before initValues.
	 */
	private WjhSubjectQuestionModel model;
	/**
	 * Icon codes read by the adapter: 0–3 are the plain options by position, 10–13 are options
	 * selected but not yet submitted, 4 is correct, 5 is a wrong choice, and 6–9 are correct
	 * options the user did not pick.
	 */
	private List<WjhSubjectAnswerModel> answerList;
	private WjhSubjectAnswerAdapter adapter;
	/**
	 * Keys are option positions "0" to "3" and values are the 1-based numbers "1" to "4"; submit
	 * only checks whether a key is present.
	 */
	private Map<String, String> multiSelectMap = new HashMap<String, String>();
	private String answerModule = "0";//0：练习模式，1：查看模式
	
	/**
	 * 界面布局
	 */
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.fragment_wjh_subject_question, null);

		questionTypeImageView = (ImageView) getViewByID(view, R.id.img_fsq_question_type);
		questionTextView = (TextView) getViewByID(view, R.id.tv_fsq_question);
		photoImageView = (ImageView) getViewByID(view, R.id.img_fsq_photo);
		answerListView = (HHAtMostListView) getViewByID(view, R.id.lv_fsq_answer);
		multiSelectSubmitTextView = (TextView) getViewByID(view, R.id.tv_fsq_multi_select_submit);
		standardAnswerTextView = (TextView) getViewByID(view, R.id.tv_fsq_standard_answer);
		answerExplainTextView = (TextView) getViewByID(view, R.id.tv_fsq_answer_explain);
		answerExplainLayout = (LinearLayout) getViewByID(view, R.id.ll_fsq_explain);
		videoView = (VideoView) getViewByID(view, R.id.vv_fsq);
		
		return view;
	}

	/**
	 * 数据的加载
	 */
	@Override
	public void initValues() {

		getBaseTopLayout().removeAllViews();
		
		model = (WjhSubjectQuestionModel) getArguments().getSerializable("model");
		// The int argument is turned into a string and defaults to 0, so any value other than 1
		// acts as practice mode.
		answerModule = getArguments().getInt("answerModule",0)+"";
		String chooseAnswer = "";
		
		// Only these two host activities keep an answer map; under any other host chooseAnswer
		// stays "" and the question starts unanswered. A missing key gives null, which
		// TextUtils.isEmpty also treats as unanswered.
		if(getActivity() instanceof WjhSubjectOrderTestActivity){
			chooseAnswer = ((WjhSubjectOrderTestActivity) getActivity()).map.get(model.getQuestionid()+"");
		}else if(getActivity() instanceof WjhSubjectMockTestStartActivity){
			chooseAnswer = ((WjhSubjectMockTestStartActivity) getActivity()).map.get(model.getQuestionid()+"");
		}
		if(!TextUtils.isEmpty(chooseAnswer)){
			//设置当前选择项
			model.setChooseAnswer(chooseAnswer);
		}
		
		//判断题目类型 0 判断 1单选 2多选
		switch (model.getOptiontype()) {
		case 0:
			questionTypeImageView.setImageResource(R.drawable.question_type_0);
			break;
		case 1:
			questionTypeImageView.setImageResource(R.drawable.question_type_1);
			break;
		case 2:
			questionTypeImageView.setImageResource(R.drawable.question_type_2);
			// The submit button appears only for a multi-choice question that has not been
			// answered yet and is not in view mode.
			if(TextUtils.isEmpty(model.getChooseAnswer()) && !"1".equals(answerModule)){
				multiSelectSubmitTextView.setVisibility(View.VISIBLE);
			}else{
				multiSelectSubmitTextView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		questionTextView.setText(model.getQuestion());
		
		//处理题目图片
		switch (model.getMediatype()) {
		case 0:
			photoImageView.setVisibility(View.GONE);
			
			break;
		case 1:
			photoImageView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			
			// The picture spans the screen width minus 45dp and is half as tall; for example, on a
			// 1080px screen where 45dp is 135px it becomes 945 by 472 px after integer division.
			int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 45);
			//定义题目图片宽高
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width/2);
			int margins = HHDensityUtils.dip2px(getPageContext(), 10);
			lp.setMargins(margins, 0, margins, margins);
			photoImageView.setLayoutParams(lp);
			
			// getLoadPath returns the local copy when one exists and the stored address otherwise;
			// the placeholder image is used until the picture loads.
			HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_2_1, getLoadPath(), photoImageView);
			break;
		case 2:
			photoImageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);

			Uri uri = Uri.parse(getLoadPath());
			
			videoView.setVideoURI(uri);
			
			//定义视频宽高
			int vvWidth = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 25);
			// The video is the screen width minus 25dp wide and two fifths of that tall;
			// multiplying before dividing keeps more precision, for example 1000px wide gives
			// 400px tall.
			LinearLayout.LayoutParams vvLp = new LinearLayout.LayoutParams(vvWidth, vvWidth * 2/5);
			videoView.setLayoutParams(vvLp);
			
			videoView.setZOrderOnTop(true);//加上这句，videoview就可以重叠在imageview之上
			videoView.requestFocus();
			// Playback is requested at once; the prepared listener below also calls start and
			// turns on looping once the media is ready.
			videoView.start();
			
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					//循环
					mp.start();
	                // 设置解码后的视频处于重复播放状态
	                mp.setLooping(true);
				}
			});
			
			// If playback does complete, the source is set again from getLoadPath and restarted,
			// so the clip keeps repeating.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					//重新指定视频播放地址
					videoView.setVideoPath(getLoadPath());
					
					videoView.start();//重新开始
				}
			});
			
			
			break;

		default:
			break;
		}
		
		// The stored answer is a comma-separated list of 1-based option numbers, turned into
		// letters here; for example "1,3" becomes "A,C," and then "A,C" once the last character is
		// cut off. Numbers outside 1 to 4 add nothing, so at least one valid number is needed for
		// the cut to work.
		String[] standardAnswer = model.getAnswer().split(",");
		
		String standardAnswerStr = "";
		
		for (int i = 0; i < standardAnswer.length; i++) {
			switch (TurnsUtils.getInt(standardAnswer[i], 0)) {
			case 1:
				standardAnswerStr += "A,";
				break;
			case 2:
				standardAnswerStr += "B,";
				break;
			case 3:
				standardAnswerStr += "C,";
				break;
			case 4:
				standardAnswerStr += "D,";
				break;
			}
		}
		
		String formateAnswerStr = String.format(getString(R.string.formate_standard_answer), standardAnswerStr.substring(0, standardAnswerStr.length()-1));
		
		standardAnswerTextView.setText(formateAnswerStr);
		answerExplainTextView.setText(model.getExplain());
		
		
		showAnswerAndExplainByDifferent();
	}
	
	
	
	/**
	 * 事件监听
	 */
	@Override
	public void initListeners() {
		
	}

	/**
	 * 根据不同情况显示答案和解析
	 */
	private void showAnswerAndExplainByDifferent(){
		// Option taps are accepted only while the question is unanswered and not in view mode;
		// otherwise the listener is removed so the judged state cannot change.
		if(TextUtils.isEmpty(model.getChooseAnswer()) && !"1".equals(answerModule)){
			answerListView.setOnItemClickListener(this);
		}else{
			answerListView.setOnItemClickListener(null);
		}
		 //选项
		List<String> list = Arrays.asList(model.getAnswers().substring(1,model.getAnswers().length()-2).split("\","));
		
		answerList = new ArrayList<WjhSubjectAnswerModel>();
		
		WjhSubjectAnswerModel answerModel = null;
		for (int i = 0; i < list.size(); i++) {
			answerModel = new WjhSubjectAnswerModel();
			answerModel.setAnswer(list.get(i));
			// Each option starts with the icon code equal to its position, which is its plain
			// letter icon.
			answerModel.setIconResourceId(i);
			answerList.add(answerModel);
		}
		
		if(!TextUtils.isEmpty(model.getChooseAnswer())){
			if("2".equals(model.getOptiontype()+"")){
				//多选
				String[] answerArr = model.getAnswer().split(",");
				
				// This is a plain string comparison, so order matters. Submit always builds the
				// choice in ascending order, so a stored answer of "1,3" matches a choice of
				// "1,3".
				if(model.getAnswer().equals(model.getChooseAnswer())){
					//全答对
					for (int i = 0; i < answerArr.length; i++) {
						answerList.get(TurnsUtils.getInt(answerArr[i], 1)-1).setIconResourceId(4);
					}
				}else {
					//没有全答对
					String[] chooseArr = model.getChooseAnswer().split(",");
					for (int i = 0; i < chooseArr.length; i++) {
						// contains works here because the option numbers are single digits. For
						// example, with answer "1,3" and choice "1,2", option 1 gets 4 and option
						// 2 gets 5, and then the missed option 3 (position 2) gets 8.
						if(model.getAnswer().contains(chooseArr[i])){
							//选对的
							answerList.get(TurnsUtils.getInt(chooseArr[i], 1)-1).setIconResourceId(4);
						}else{
							//选错的
							answerList.get(TurnsUtils.getInt(chooseArr[i], 1)-1).setIconResourceId(5);
						}
					}
					for(int i = 0;i < answerArr.length ; i++){
						if(!model.getChooseAnswer().contains(answerArr[i])){
							int posi = TurnsUtils.getInt(answerArr[i], 1)-1;
							switch (posi) {
							case 0://A
								answerList.get(posi).setIconResourceId(6);
								break;
							case 1:
								answerList.get(posi).setIconResourceId(7);
								break;
							case 2:
								answerList.get(posi).setIconResourceId(8);
								break;
							case 3:
								answerList.get(posi).setIconResourceId(9);
								break;
							}
						}
					}
					
				}
			}else{
				//单选
				answerList.get(TurnsUtils.getInt(model.getAnswer(), 1)-1).setIconResourceId(4);
				//答错则把选中的设置为错误图标
				if(!model.getAnswer().equals(model.getChooseAnswer())){
					answerList.get(TurnsUtils.getInt(model.getChooseAnswer(), 1)-1).setIconResourceId(5);
				}
			}

			
			answerExplainLayout.setVisibility(View.VISIBLE);
		}else{
			answerExplainLayout.setVisibility(View.GONE);
			// In view mode with no stored answer, every correct option is marked and the
			// explanation is shown straight away.
			if("1".equals(answerModule)){
				String[] yesAnswerArr = model.getAnswer().split(",");
				
				for (int i = 0; i < yesAnswerArr.length; i++) {
					answerList.get(TurnsUtils.getInt(yesAnswerArr[i], 1)-1).setIconResourceId(4);
				}
				answerExplainLayout.setVisibility(View.VISIBLE);
			}
			
		}
		
		 // A new adapter is built on each call, so the icon codes set above are what it draws.
		 adapter = new WjhSubjectAnswerAdapter(getPageContext(), answerList);
		
		answerListView.setAdapter(adapter);
	}
	
	
	/**
	 * 添加答题记录到数据库
	 */
	private void addAnwerRecord(){
		
		// The practice mode comes from the host activity's intent; without a "type" extra no
		// record is written.
		final int moduleType = getActivity().getIntent().getIntExtra("type", -1);
		
		if(moduleType != -1){
			final String chapterId;
			// Only mode 1 has a chapter id; every other mode records "-1".
			if(moduleType == 1){
				//章节练习
				chapterId = getActivity().getIntent().getStringExtra("chapterId");
			}else{
				chapterId = "-1";
			}
			// The database write runs off the UI thread and reads the model's fields when the
			// thread runs, after this method has returned.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBManager.getInstance(getPageContext()).addAnwerRecord(model.getQuestionid(), model.getChooseAnswer(), model.getAnswer(), moduleType, chapterId,model.getSubjectType());
				}
			}).start();
		}
		
		
		
	}
	
	/**
	 * 答题后自动执行
	 * @param isTrue 是否回答正确
	 */
	private void afterAnswer(boolean isTrue){

		// Forwards the result to whichever host keeps the counters; under any other host nothing
		// is counted.
		if(getActivity() instanceof WjhSubjectOrderTestActivity){
			if(isTrue){
				//正确
				((WjhSubjectOrderTestActivity) getActivity()).updateAnswYesCount();
			}else{
				//错误
				((WjhSubjectOrderTestActivity) getActivity()).updateAnswNoCount();
			}
		}else if(getActivity() instanceof WjhSubjectMockTestStartActivity){
			if(isTrue){
				//正确
				((WjhSubjectMockTestStartActivity) getActivity()).updateAnswYesCount();
			}else{
				//错误
				((WjhSubjectMockTestStartActivity) getActivity()).updateAnswNoCount();
			}
		}
		
	}
	
	/**
	 * 获取视频播放地址
	 */
	private String getLoadPath(){
		
		String path = model.getMediacontent();
		
		//本地视频路径
		String videoPath = ConstantParam.IMAGE_VIDEO_RESOURCE + "exam_image/"+path.substring(path.lastIndexOf("/")+1);
		File videoFile = new File(videoPath);
		if(videoFile.exists()){
			path = videoPath;
		}
		return path;
	}
	
	
	@Override
	public void processHandlerMsg(Message msg) {
		
		// Every message only closes the progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
	}
	/**
	 * 列表项的点击事件
	 * 对题目的答案作出判定
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		//多选
		if (model.getOptiontype() == 2) {
			// A missing key means the option is not selected yet, so the tap selects it; otherwise
			// the tap clears it.
			String chooseAnswer = multiSelectMap.get(position+"");
			
			if(TextUtils.isEmpty(chooseAnswer)){
				//没有选中,我们计选中
				multiSelectMap.put(position+"", (position+1)+"");
				//对列表的每一项进行换色
				switch (position) {
				case 0:
					answerList.get(position).setIconResourceId(10);
					break;
				case 1:
					answerList.get(position).setIconResourceId(11);
					break;
				case 2:
					answerList.get(position).setIconResourceId(12);
					break;
				case 3:
					answerList.get(position).setIconResourceId(13);
					break;
				}
				
				
				
			}else{
				//已选中,我们计未选中
				multiSelectMap.remove(position+"");
				
				switch (position) {
				case 0:
					answerList.get(position).setIconResourceId(0);
					break;
				case 1:
					answerList.get(position).setIconResourceId(1);
					break;
				case 2:
					answerList.get(position).setIconResourceId(2);
					break;
				case 3:
					answerList.get(position).setIconResourceId(3);
					break;
				}
				
				
			}
			
			// Submit works only while two or more options are selected; with fewer, its listener
			// is removed and it shows the disabled background.
			if(multiSelectMap.size()>1){
				multiSelectSubmitTextView.setOnClickListener(this);
				multiSelectSubmitTextView.setBackgroundResource(R.drawable.shape_tv_sure);
			}else{
				multiSelectSubmitTextView.setOnClickListener(null);
				multiSelectSubmitTextView.setBackgroundResource(R.drawable.shape_tv_sure_not);
			}
			
			// The icon codes changed above only appear after the adapter is told its data changed.
			adapter.notifyDataSetChanged();
			
		}else{
			//单选
			
			String chooseAnswer = (position+1)+"";
			
			if(getActivity() instanceof WjhSubjectOrderTestActivity){
				((WjhSubjectOrderTestActivity) getActivity()).map.put(model.getQuestionid()+"", chooseAnswer);
			}else if(getActivity() instanceof WjhSubjectMockTestStartActivity){
				((WjhSubjectMockTestStartActivity) getActivity()).map.put(model.getQuestionid()+"", chooseAnswer);
			}

			
			//通过选择的序号判断对错
			//如果正确，则将选项对应的图片设置为正确图标，同时响应取消进行点击事件
			model.setChooseAnswer(chooseAnswer);
			// For a single-choice question the stored answer is one number, so tapping position 2
			// is right only when it equals "3".
			if(model.getAnswer().equals((position+1)+"")){
				//如果正确，则将选项对应的图片设置为正确图标，同时响应取消进行点击事件
				answerList.get(position).setIconResourceId(4);
				//不管答对答错 都要记录数量
				afterAnswer(true);
				
			}else{
				//如果错误，则更改选项对应的图片为错误图标，并设置标准答案的图片为正确图标，同时响应取消进行点击事件
				answerList.get(position).setIconResourceId(5);
				// After a wrong tap the correct option is marked as well, so the user sees both.
				answerList.get(TurnsUtils.getInt(model.getAnswer(), 1)-1).setIconResourceId(4);
				//不管答对答错 都要记录数量
				afterAnswer(false);
			}
			
			addAnwerRecord();
			// Taps are removed after judging so the answer cannot be changed; the stored choice
			// also keeps them off when the page is rebuilt.
			answerListView.setOnItemClickListener(null);
			
			answerExplainLayout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * 多选题提交事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fsq_multi_select_submit:
			//多选提交答案
			
			StringBuilder sb = new StringBuilder();
			// Builds the choice in ascending order no matter the tap order; for example, selecting
			// positions 2 and then 0 gives "1,3". The listener is attached only while at least two
			// options are selected, so the builder is never empty here.
			if(!TextUtils.isEmpty(multiSelectMap.get("0"))){
				sb.append("1,");
			}
			if(!TextUtils.isEmpty(multiSelectMap.get("1"))){
				sb.append("2,");
			}
			if(!TextUtils.isEmpty(multiSelectMap.get("2"))){
				sb.append("3,");
			}
			if(!TextUtils.isEmpty(multiSelectMap.get("3"))){
				sb.append("4,");
			}
			String chooseAnswer = sb.toString().substring(0, sb.toString().length()-1);
			
			if(getActivity() instanceof WjhSubjectOrderTestActivity){
				((WjhSubjectOrderTestActivity) getActivity()).map.put(model.getQuestionid()+"", chooseAnswer);
			}else if(getActivity() instanceof WjhSubjectMockTestStartActivity){
				((WjhSubjectMockTestStartActivity) getActivity()).map.put(model.getQuestionid()+"", chooseAnswer);
			}
			//给答案赋值
			model.setChooseAnswer(chooseAnswer);
			
			//通过选择的答案判断对错
			//如果正确，则将选项对应的图片设置为正确图标，同时响应取消进行点击事件
			String[] answerArr = model.getAnswer().split(",");
			
			// Uses the same exact string comparison, and in the wrong case the same marking, as
			// restoring an answered page in showAnswerAndExplainByDifferent.
			if(model.getAnswer().equals(model.getChooseAnswer())){
				//答对
				afterAnswer(true);
				
				for (int i = 0; i < answerArr.length; i++) {
					answerList.get(TurnsUtils.getInt(answerArr[i], 1)-1).setIconResourceId(4);
				}
				
			}else{
				afterAnswer(false);
				
				String[] chooseArr = model.getChooseAnswer().split(",");
				for (int i = 0; i < chooseArr.length; i++) {
					if(model.getAnswer().contains(chooseArr[i])){
						//选对的
						answerList.get(TurnsUtils.getInt(chooseArr[i], 1)-1).setIconResourceId(4);
					}else{
						//选错的
						answerList.get(TurnsUtils.getInt(chooseArr[i], 1)-1).setIconResourceId(5);
					}
				}
				
				for(int i = 0;i < answerArr.length ; i++){
					if(!model.getChooseAnswer().contains(answerArr[i])){
						int posi = TurnsUtils.getInt(answerArr[i], 1)-1;
						switch (posi) {
						case 0://A
							answerList.get(posi).setIconResourceId(6);
							break;
						case 1:
							answerList.get(posi).setIconResourceId(7);
							break;
						case 2:
							answerList.get(posi).setIconResourceId(8);
							break;
						case 3:
							answerList.get(posi).setIconResourceId(9);
							break;
						}
					}
				}
				
			}
			addAnwerRecord();
			// Hiding submit and removing taps lock the answer, just as a single-choice tap does.
			multiSelectSubmitTextView.setVisibility(View.GONE);
			answerListView.setOnItemClickListener(null);
			
			answerExplainLayout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			
			break;

		default:
			break;
		}
		
	}

	
}

/*
 * Plays one video behind a preview image and play button, switching between an inline portrait
 * layout and a full-screen landscape layout. onCreate hides the title and status bars and creates
 * a full wake lock; onResume acquires the lock and onPause releases it, so the screen stays on
 * only while the page is in front. The video path comes from the "url" extra, or the default field
 * when that extra is empty. The video view's onScaleChange callback sets isFull. Both the back
 * image and the back key read isFull, and while it is true they leave full screen instead of
 * finishing.
 */
package com.albetia.drivelearn;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.videoview.UniversalMediaController;
import com.albetia.drivelearn.videoview.UniversalVideoView;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 视频播放
 */
public class WjhVideoActivity extends HHBaseDataActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	private String url = "http://media.example/403.mp4";
	private ImageView playImageView;
	private FrameLayout vedioLayout;
 private ImageView backImage;
 private ImageView vedioImageView;
 private boolean isFull=false;
 private PowerManager powerManager = null;
  private PowerManager.WakeLock wakeLock = null;
  /**
   * Set to half the screen width and used as the inline height when onScaleChange leaves full
   * screen; for a 1080 px wide screen this is 540 px.
   */
  private int cachedHeight;
	@Override
   protected void onCreate(Bundle savedInstanceBundle) {
	//隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
      //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        //点亮屏幕
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
    	// The lock is only created here; acquire and release are paired in onResume and onPause.
    	wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	// requestWindowFeature must run before any content view is set, so the window setup comes
	// before super.onCreate.
	super.onCreate(savedInstanceBundle);	
	}
	@Override
	public boolean initOnCreate() {
		// The default top bar is emptied and the state forced to SUCCESS, since the page has
		// nothing to load.
		getBaseTopLayout().removeAllViews();
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}
	@Override
	public void onPageLoad() {
	}
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_vedio, null);
		backImage=HHViewHelper.getViewByID(view, R.id.img_back);
		playImageView=HHViewHelper.getViewByID(view, R.id.img_vedio_play);
		vedioLayout=HHViewHelper.getViewByID(view, R.id.fl_vedio);
		vedioImageView=HHViewHelper.getViewByID(view, R.id.img_vedio_img);
		mVideoView=HHViewHelper.getViewByID(view, R.id.videoView);
		mMediaController=HHViewHelper.getViewByID(view, R.id.media_controller);
		return view;
	}
	@Override
	public void initValues() {
		// The default url is replaced only when the extra is non-empty; a missing or blank extra
		// keeps the default.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
			url=getIntent().getStringExtra("url");
		}
		int width=HHScreenUtils.getScreenWidth(getPageContext());
		   cachedHeight = width/2;
		// The first inline frame is 3/5 of the screen width tall, e.g. 1080 → 648 px, unlike the
		// 540 px cachedHeight used when leaving full screen through onScaleChange.
		LayoutParams ll=new LayoutParams(LayoutParams.MATCH_PARENT, width*3/5);
		vedioLayout.setLayoutParams(ll);
		playImageView.setVisibility(View.VISIBLE);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoPath(url);
		mVideoView.requestFocus();
		// Loads the "img" extra into the preview image, with the default image used while loading;
		// the preview covers the video until play is tapped.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_5_2,
				getIntent().getStringExtra("img"), vedioImageView);
		// 测试动画效果
		 AlphaAnimation alphaAnimation=new AlphaAnimation(0f,1f);
   alphaAnimation.setDuration(800);
   alphaAnimation.setFillAfter(true);
	}
	@Override
	public void initListeners() {
		playImageView.setOnClickListener(this);
		mVideoView.setVideoViewCallback(this);
		backImage.setOnClickListener(this);
	}
	@Override
	public void processHandlerMsg(Message msg) {
	
	}
   protected void onResume() {
    	super.onResume();
    	// 申请设备电源锁
    	wakeLock.acquire();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// 释放设备电源锁
    	wakeLock.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //切到后台暂停播放
        if(playImageView!=null) {
        	mMediaController.pauseVedio();
        	playImageView.setVisibility(View.VISIBLE);
        	vedioImageView.setVisibility(View.VISIBLE);
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_vedio_play:
			mMediaController.setTitle(getString(R.string.video_playing));
			// startOrStop toggles playback; the overlay is hidden so the video surface shows.
			mMediaController.startOrStop();
			playImageView.setVisibility(View.GONE);
			vedioImageView.setVisibility(View.GONE);
			break;
		case R.id.img_back:
			// Back in full screen only restores the inline layout; it closes the page only when
			// not in full screen.
			if(isFull){
				isFull=false;
				quXiaoQuanPing();
			}else{
			finish();
			}
			break;
		}
	}//取消全屏
	/**
	 * Sizes the frame, video view and controller to the screen height by half of it, e.g. 1920 →
	 * 1920×960 px, then requests portrait.
	 */
	private void quXiaoQuanPing() {
		int width=HHScreenUtils.getScreenHeight(getPageContext());
		LayoutParams ll=new LayoutParams(width, width/2);
		vedioLayout.setLayoutParams(ll);
		  FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(
			      width,
			      width/2
		        
			    );
		mVideoView.setLayoutParams(lp);
		mMediaController.setLayoutParams(lp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onScaleChange(boolean isFullscreen) {
		// isFullscreen comes from the video view, so isFull follows the controller's own
		// full-screen toggle.
		isFull=isFullscreen;
		   if (isFull) {
			// Full screen makes the frame and both children fill the parent and forces landscape.
			LayoutParams ll=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				vedioLayout.setLayoutParams(ll);
			   FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(
				      LayoutParams.MATCH_PARENT,
				      LayoutParams.MATCH_PARENT
			        
				    );
			mVideoView.setLayoutParams(lp);
		    mMediaController.setLayoutParams(lp);
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    } else {
		    	
				// Leaving full screen restores the cachedHeight layout and portrait.
				LayoutParams ll=new LayoutParams(LayoutParams.MATCH_PARENT, cachedHeight);
			vedioLayout.setLayoutParams(ll);
			  FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					   LayoutParams.MATCH_PARENT,
					      cachedHeight
				    );
			mVideoView.setLayoutParams(lp);
			mMediaController.setLayoutParams(lp);
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   }
		
	}
	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		
	}
	@Override
	public void onStart(MediaPlayer mediaPlayer) {
		
	}
	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
		
	}
	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Mirrors the back image; returning true consumes the key so the default back handling
		  // does not also run.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  if(isFull){
					isFull=false;
					quXiaoQuanPing();
				}else{
				finish();
				}
		    return true;
		  } else {
		    return super.onKeyDown(keyCode, event);
		  }
		}
}

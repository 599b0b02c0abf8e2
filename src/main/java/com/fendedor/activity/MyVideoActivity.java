/*
 * Full-screen Vitamio player for either a raw video resource whose id arrives in the videoId extra
 * or a file at the static path, with top and bottom control bars. Playback starts once the player
 * is prepared. From then on a Timer posts message 0x1 every second to mHandler, which updates the
 * elapsed time and seek bar on the main thread, while user drags on the seek bar seek by
 * percentage. Taps toggle the bars with slide animations, and a delayed hideRunnable hides them
 * after HIDE_TIME. Completion finishes the activity, and onDestroy clears pending handler work and
 * cancels the timer.
 */
package com.fendedor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendedor.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频的显示、操控相关
 */
public class MyVideoActivity extends BaseActivity implements View.OnClickListener {
    public static final String VIDEO_NAME = "视频播放";
    /**
     * Milliseconds the bars stay visible before hideRunnable slides them away.
     */
    private static final int HIDE_TIME = 3000;
    /**
     * Static, so its value outlives the activity instance; when set it is applied after any
     * videoId source, so the path wins if both are present.
     */
    public static String path;// 当前播放的录制视频的路径
    VideoView videoView;
    private TextView videonames;
    private TextView mPlayTime;
    private TextView mDurationTime;
    private ImageView mPlay;
    private SeekBar mSeekBar;
    private View mTopView;
    private View mBottomView;
    /**
     * 视频全屏显示父组件
     */
    FrameLayout videolayout;
    /**
     * UI隐藏View
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };

    Timer timer;
    File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        // 打开常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.vitamio_videoview);
        mPlayTime = findViewById(R.id.reviewplay_time);
        mDurationTime = findViewById(R.id.reviewtotal_time);
        mPlay = findViewById(R.id.reviewplay_btn);
        mSeekBar = findViewById(R.id.reviewseekbar);
        videonames = findViewById(R.id.reviewvideonames);
        videoView = findViewById(R.id.reviewv1);
        mTopView = findViewById(R.id.reviewvideo_top_layout);
        mBottomView = findViewById(R.id.reviewvideo_bottom_layout);
        videolayout = findViewById(R.id.reviewvideolayout);
        timer = new Timer();

        // 0 means no extra was passed, since Android resource ids are nonzero.
        int videoId = getIntent().getIntExtra("videoId", 0);

        if (videoId != 0) {
            Log.e(TAG, "onCreate: " + videoId);
            // An android.resource URI addresses a raw resource of this package by its numeric id.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
            videoView.setVideoURI(uri);
            videonames.setText(VIDEO_NAME);
        }
        if (path != null) {
            Log.e(TAG, "onCreate: path");
            videonames.setText(path);
            videoView.setVideoPath(path);
        }

        // Only the listeners are set here; playback itself begins in onPrepared.
        playVideo();

        try {
            mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        } catch (Exception e) {
        }
    }

    private void playVideo() {
        videoView.setVideoLayout(2, 0);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                // Removing before posting leaves exactly one pending hide.
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                mDurationTime.setText(formatTime(videoView.getDuration()));
                // Timer tasks run on a background thread, so they send a message instead of
                // touching views; a delay of 0 and a period of 1000 give an update right away and
                // then once a second.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0x1);
                    }
                }, 0, 1000);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                MyVideoActivity.this.finish();
            }
        });
        videolayout.setOnTouchListener(mTouchListener);
    }

    /**
     * A Handler created without a Looper binds to the thread that builds the activity, which is
     * the main thread, so handleMessage may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1:// 时间改变Handler
                    // A position of 0 or less shows 00:00 and an empty bar.
                    if (videoView.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(videoView.getCurrentPosition()));
                        // Progress is a 0 to 100 percentage: 45000 ms into a 180000 ms video gives
                        // 45000*100/180000 = 25.
                        int progress = (int) (videoView.getCurrentPosition() * 100 / videoView.getDuration());
                        mSeekBar.setProgress(progress);
                        // A position reported past the duration resets the display to the start.
                        if (videoView.getCurrentPosition() > videoView.getDuration()) {
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                case 0x2:// UI隐藏
                    showOrHide();
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Holding off the hide while the user drags keeps the bars on screen; releasing the
            // bar re-arms it.
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Ignoring non-user changes stops the handler's once-a-second setProgress from seeking
            // the video to its own position. The percentage maps back to milliseconds: 25 of a
            // 180000 ms video gives 25*180000/100 = 45000.
            if (fromUser) {
                int time = (int) (progress * videoView.getDuration() / 100);
                videoView.seekTo(time);
            }
        }
    };

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    showOrHide();
                    break;
                default:
                    break;
            }
            // Returning true consumes the gesture from ACTION_DOWN onward, which is what lets
            // ACTION_UP reach this listener.
            return true;
        }
    };

    private String formatTime(long time) {
        // UTC makes a millisecond count format as elapsed time without the local offset; mm wraps
        // at one hour, so 3725000 ms (62 min 5 s) shows 02:05.
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    private void showOrHide() {
        // While visible, both bars slide out and become GONE only when their animations end; the
        // pending auto-hide is cancelled because the bars are already leaving.
        if (mTopView.getVisibility() == View.VISIBLE) {
            mTopView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.option_leave_from_top);
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(animation);

            mBottomView.clearAnimation();
            Animation animation2 = AnimationUtils.loadAnimation(this,
                    R.anim.option_leave_from_bottom);
            animation2.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animation2);
            mHandler.removeCallbacks(hideRunnable);
        } else {
            // Visibility is set before the entry animation starts so the bars are drawn while
            // sliding in; the auto-hide is then rescheduled for HIDE_TIME later.
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.option_entry_from_top);
            mTopView.startAnimation(animation);

            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation animation2 = AnimationUtils.loadAnimation(this,
                    R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(animation2);
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);

        }
    }

    /**
     * Empty listener, so the anonymous subclasses above override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reviewplay_btn:// 暂停或者播放
                // The button image is updated to match the new state after each toggle.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    mPlay.setImageResource(R.drawable.video_btn_down);
                } else {
                    videoView.start();
                    mPlay.setImageResource(R.drawable.video_btn_on);
                }
                break;
            case R.id.reviewvideoback_btn:// 返回上一界面
                videoView.stopPlayback();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        // Passing null clears every pending message and runnable, including hideRunnable, so none
        // of them runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Cancelling stops the once-a-second task from posting further updates.
        if (timer != null)
            timer.cancel();
    }
}

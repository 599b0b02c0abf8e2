/*
 * Application-wide setup that runs once when the process starts. It stores the application context
 * and records the screen size in landscape terms in the static width and height fields that layout
 * code scales against. It also builds a SoundPool loaded with seven raw sounds keyed by the ID_
 * constants. playSound maps a key to the pool's sample ID and plays it, so it depends on onCreate
 * having run first.
 */
package com.fendedor.activity;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fendedor.R;

import java.util.HashMap;

public class MyApplication extends Application {
    public static int width;
    public static int height;
    private static final String TAG = "123456";
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //获取当前屏幕的像素
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The longer side is always stored as width, so the values match a landscape layout
        // whatever the orientation at launch: a 1080x2340 portrait reading gives width 2340 and
        // height 1080.
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.heightPixels;
            height = dm.widthPixels;
        } else {
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        Log.e(TAG, "onCreate: width=" + width + "  height=" + height);
        initSound();
    }

    /**
     * These are the keys into soundID, passed as playSound's first argument; any other value finds
     * no entry, and the null sample ID cannot be unboxed for play.
     */
    public static final Integer ID_TAKEPHOTO = 1;
    public static final Integer ID_BUTTON = 2;
    public static final Integer ID_BUTTONMIDDLE = 3;
    public static final Integer ID_TAKEVIDEO_ON = 4;
    public static final Integer ID_SPEED_L = 5;
    public static final Integer ID_SPEED_H = 6;
    public static final Integer ID_TAKEVIDEO_OFF = 7;
    private static SoundPool mSoundPool;//定义声音池
    private static HashMap<Integer, Integer> soundID = new HashMap<>();

    /**
     * 初始化SoundPool
     */
    public void initSound() {
        // SoundPool.Builder exists from API 21 onward; older devices use the constructor, here
        // with 6 streams on the system stream instead of 4 on the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.e(TAG, "initSound: ");
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(4);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。
             *
             */
            mSoundPool = new SoundPool(6, AudioManager.STREAM_SYSTEM, 5);
        }
        //播放的id1
        soundID.put(ID_TAKEPHOTO, mSoundPool.load(this, R.raw.takephoto, 1));
        //播放的id2
        soundID.put(ID_BUTTON, mSoundPool.load(this, R.raw.button, 1));
        //播放的id3
        soundID.put(ID_BUTTONMIDDLE, mSoundPool.load(this, R.raw.btn_middle, 1));
        //播放的id4
        soundID.put(ID_TAKEVIDEO_ON, mSoundPool.load(this, R.raw.takevideo_on, 1));
        //播放的id5
        soundID.put(ID_TAKEVIDEO_OFF, mSoundPool.load(this, R.raw.takevideo_off, 1));

        // As with the loads above, load returns a sample ID at once but decodes the sound in the
        // background, so a play issued before decoding finishes produces no sound.
        soundID.put(ID_SPEED_L, mSoundPool.load(this, R.raw.speed_l, 1));

        soundID.put(ID_SPEED_H, mSoundPool.load(this, R.raw.speed_h, 1));


    }

    /**
     * 调用soundPool的play方法播放音乐
     */
    public static int playSound(int sound, int loop) {
        // Plays at volume 1 on both channels, priority 0 and rate 1; loop 0 plays once and -1
        // repeats until stopped. Returns the stream ID, or 0 if playback could not start.
        return mSoundPool.play(soundID.get(sound), 1, 1, 0, loop, 1);
    }
}

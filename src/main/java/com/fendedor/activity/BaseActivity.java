/*
 * Base activity for the screens below: on creation it plays the enter transition, keeps the window
 * on and visible over the lock screen, and takes a dim-screen wake lock. The lock is dropped in
 * onStop, and onRestart plays a separate back transition.
 */
package com.fendedor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.fendedor.R;

public class BaseActivity  extends Activity{

    public static final String TAG = "123456";
    private PowerManager manager;
    PowerManager.WakeLock wl = null;
    private String[] permissions = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置activity切换动画
        overridePendingTransition(R.anim.anim_ente, R.anim.anim_exit);

        //禁止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //锁屏时也显示并点亮屏幕
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        acquireWakeLock();
    }


    /**
     * 获取电源锁，保持屏幕亮着（可变暗）
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The null check stops repeated calls from creating a second lock, because wl stays
        // non-null while the lock is held.
        if (null == wl) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen lit for a short time after release instead of
            // cutting it off at once.
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "TAG");
            wl.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //设置activity切换动画
        overridePendingTransition(R.anim.back_ente, R.anim.back_exit);

    }

    /**
     * 在onStop时释放电源锁
     */
    private void releaseWakeLock() {
        if (wl != null && wl.isHeld()) {
            wl.release();
            // Clearing wl lets a later acquireWakeLock call create a new lock, since that method
            // only acts when wl is null.
            wl = null;
        }
    }

}

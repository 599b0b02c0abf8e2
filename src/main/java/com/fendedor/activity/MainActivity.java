/*
 * Start screen for the app. It sizes the logo and three button images in proportion to the screen
 * dimensions stored in MyApplication, then asks for permissions. On each resume it starts the
 * LogicWiFi stream when camera permission is granted, and it creates the media folders when
 * storage permission is granted. The stream's parameter callback keeps isGps current from incoming
 * packets, and a tap on the start image reads that flag to open either FlyGPSActivity or
 * FlyContryActivity. onDestroy stops the stream if it was ever started.
 */
package com.fendedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.logic.lgwifilib.LogicWiFi;
import com.logic.utils.FileManageSys;
import com.logic.utils.PermissionUtil;
import com.fendedor.R;

import java.io.File;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_mianlogo)
    ImageView iv_mianlogo;
    @BindView(R.id.iv_inicio)
    ImageView iv_inicio;
    @BindView(R.id.iv_ayudavideo)
    ImageView iv_ayudavideo;
    @BindView(R.id.iv_ayuda)
    ImageView iv_ayuda;
    /**
     * Written by the LogicWiFi callback and read by onClick; it stays false, which routes to
     * FlyContryActivity, until a matching packet reports the bit as set.
     */
    private boolean isGps;
    /**
     * Null until initWiFi runs, which happens only in onResume after camera permission is granted;
     * onDestroy checks for that case.
     */
    private LogicWiFi logicWiFi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setLayout, because setLayout applies layout params to the bound
        // image views.
        ButterKnife.bind(this);
        setLayout();

        // The result is not read here; onResume checks camera and storage permission again each
        // time the screen returns.
        PermissionUtil.getInstance().requestAll(this);

    }

    private void initWiFi() {
        logicWiFi = LogicWiFi.getInstance();
        logicWiFi.StartPlay(0, 0);
        logicWiFi.setCallbackParametersListener(new LogicWiFi.CallbackParametersListener() {
            @Override
            public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
                // A null or empty batch returns early without logging.
                if (RecvInFoArray == null || RecvInFoArray.length == 0) {
                    return;
                }
                // Every packet is checked, so when one batch holds several matching packets, the
                // last one decides isGps.
                for (int i = 0; i < RecvInFoArray.length; i++) {

                    byte[] data = RecvInFoArray[i].Data;
                    // bit 6 of byte 6 reports whether the aircraft has GPS
                    if (data[0] == (byte) 0xa6 && data[1] == (byte) 0x8b) {
                        // Masking with 0xff reads the byte as 0 to 255, then the shift and the
                        // final & 1 keep only bit 6: for 0x40, 64 >> 6 is 1 and 1 & 1 is 1, so
                        // isGps becomes true; for 0x3F, 63 >> 6 is 0.
                        int gpsBit = (data[6] & 0xff) >> 6 & 1;
                        if (gpsBit == 0) {
                            isGps = false;
                        } else {
                            isGps = true;
                        }
                    }
                }
                Log.e(TAG, "CallbackParameters: isGps = " + isGps);
            }
        });
    }

    private void setLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes scale the screen width by n/1708 (or n/1707) and the height by n/1280, multiplying
        // before dividing so integer division loses at most one pixel. On a 2560x1440 screen the
        // logo is 2560*360/1708 = 539 wide and 1440*450/1280 = 506 high.
        params.width = MyApplication.width * 360 / 1708;
        params.height = MyApplication.height * 450 / 1280;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_mianlogo.setLayoutParams(params);


        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = MyApplication.width * 490 / 1707;
        params1.height = MyApplication.height * 150 / 1280;
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin also scales with height, so the start image keeps the same relative
        // distance from the bottom on any screen.
        params1.bottomMargin = MyApplication.height * 185 / 1280;
        iv_inicio.setLayoutParams(params1);


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = MyApplication.width * 270 / 1707;
        params2.height = MyApplication.height * 100 / 1280;
        // Horizontal margins divide the width by 1280, e.g. 2560*140/1280 = 280 pixels.
        params2.leftMargin = MyApplication.width * 140 / 1280;
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.bottomMargin = MyApplication.height * 200 / 1280;
        iv_ayudavideo.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.width = MyApplication.width * 235 / 1707;
        params3.height = MyApplication.height * 100 / 1280;
        params3.rightMargin = MyApplication.width * 105 / 1280;
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.bottomMargin = MyApplication.height * 200 / 1280;
        iv_ayuda.setLayoutParams(params3);

        iv_inicio.setOnClickListener(this);
        iv_ayuda.setOnClickListener(this);
        iv_ayudavideo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so initWiFi calls StartPlay again and replaces the listener
        // each time the screen comes back.
        if (PermissionUtil.getInstance().requestCamera(this)) {
            initWiFi();
        }
        // Folders are created only once storage permission is present; existing folders are left
        // alone, and mkdirs also creates any missing parent directories.
        if (PermissionUtil.getInstance().requestSD(this)) {
            creatFiles();
        }
    }

    private void creatFiles() {
        File photofolder = new File(FileManageSys.get_snapshot_path());
        File videofolder = new File(FileManageSys.get_record_path());

        File sdDownloadPhotofolder = new File(FileManageSys.SDDOWNLOAD_DCIM_PATH);
        File sdDownloadVideofolder = new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH);

        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }
        if (!sdDownloadPhotofolder.exists()) {
            sdDownloadPhotofolder.mkdirs();
        }
        if (!sdDownloadVideofolder.exists()) {
            sdDownloadVideofolder.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // logicWiFi stays null if camera permission was never granted during a resume.
        if (logicWiFi != null) {
            logicWiFi.StopPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_inicio:
                // isGps reflects the most recent matching packet; if none has arrived yet it is
                // false and the non-GPS screen opens.
                if (isGps) {
                    startActivity(new Intent(MainActivity.this, FlyGPSActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, FlyContryActivity.class));
                }
                break;
            default:
                break;
        }
    }
}

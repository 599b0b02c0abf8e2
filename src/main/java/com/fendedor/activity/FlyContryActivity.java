/*
 * Shows a flight screen with back, files and records buttons, and a Wi-Fi signal icon that a
 * WifiStateReceiver keeps current. Each button first plays the button sound. Back closes the
 * screen, and the other two open FilesActivity or FlightRecordersActivity. The receiver is
 * registered in onResume for RSSI, network state and Wi-Fi state broadcasts and unregistered in
 * onPause, so the icon changes only while the screen is resumed. Subclasses swap the layout
 * through getLayoutId and must keep these ids in it.
 */
package com.fendedor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fendedor.R;
import com.fendedor.utils.WifiStateReceiver;

/**
 * Flight screen of an aircraft without GPS: back, files and flight records, and the Wi-Fi signal level.
 */
public class FlyContryActivity extends BaseActivity implements View.OnClickListener {

    private WifiStateReceiver wifiStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called here, so a subclass override picks the layout before any
        // findViewById below runs.
        setContentView(getLayoutId());
        findViewById(R.id.fly_back).setOnClickListener(this);
        findViewById(R.id.fly_files).setOnClickListener(this);
        findViewById(R.id.fly_records).setOnClickListener(this);
        wifiStateReceiver = new WifiStateReceiver(this, findViewById(R.id.fly_wifi));
    }

    protected int getLayoutId() {
        return R.layout.activity_flycontry;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the register in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click routed here, including ids that fall through to default.
        MyApplication.playSound(MyApplication.ID_BUTTON, 0);
        switch (v.getId()) {
            case R.id.fly_back:
                finish();
                break;
            case R.id.fly_files:
                startActivity(new Intent(this, FilesActivity.class));
                break;
            case R.id.fly_records:
                startActivity(new Intent(this, FlightRecordersActivity.class));
                break;
            default:
                break;
        }
    }
}

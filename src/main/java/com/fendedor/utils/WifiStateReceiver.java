/*
 * Sets a Wi-Fi status ImageView's level from Wi-Fi broadcasts and offers static helpers to read
 * the connected network. RSSI changes set a signal level from 0 to 4. A disconnect, or Wi-Fi being
 * disabled, sets level 0, and other states leave the image as it is. getIpAddress reduces the
 * device address to its first three octets with intToIp and checks them against JH_Wifi. The
 * context field is static, so the most recently constructed receiver's context is shared by all
 * instances.
 */
package com.fendedor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;

import java.util.Arrays;

public class WifiStateReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiStateReceiver";
    /**
     * Static and shared; onReceive passes this field, not its own context parameter, to
     * getStrength.
     */
    static Context context;
    /**
     * Three-octet prefixes compared for equality with intToIp's output.
     */
    public static String[] JH_Wifi = {"192.168.25", "192.168.26", "192.168.27", "192.168.28", "192.168.29",
            "192.168.30", "192.168.31", "192.168.32", "192.168.33", "192.168.34", "192.168.35"};

    ImageView wifiStateImage;

    public WifiStateReceiver(Context context, ImageView imageView) {
        this.wifiStateImage = imageView;
        this.context = context;
    }

    @Override
    public void onReceive(Context content, Intent intent) {
        if (wifiStateImage != null) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                 int Strength =getStrength(context);
                // calculateSignalLevel with 6 levels returns 0 to 5, so level 5 is clamped to 4
                // and the top two levels look the same.
                if (Strength> 4) {
                    Strength = 4;
                }
                wifiStateImage.setImageLevel(Strength);
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                NetworkInfo wifiState = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only DISCONNECTED changes the image; connecting states leave it unchanged.
                if (wifiState.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    wifiStateImage.setImageLevel(0);
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to disabled, which sets level 0.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    wifiStateImage.setImageLevel(0);
                }
            }
        }
    }

    public int getStrength(Context context) {
        //获取WifiManager
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // An address of 0 means no Wi-Fi connection, so strength is 0 without reading RSSI.
        return ipAddress != 0 ? wifiManager.calculateSignalLevel(wifiInfo.getRssi(), 6) : 0;
    }

    /**
     * 获取连接wifi的IpAddress 是否在设备网段列表中
     *
     * @param context 上下文对象
     * @return 是否为设备网段Ip
     */
    public static boolean getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        Log.e(TAG, "getIpAddress: "+ip);
        // Matches only when all of the first three octets equal one list entry.
        return Arrays.asList(JH_Wifi).contains(ip);
    }

    /**
     * WifiInfo stores the address low byte first. 0x1A19A8C0 gives 192.168.25, and the fourth
     * octet is dropped.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF);
    }

    public static String getWifiName(Context con){
        WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        // The SSID can be reported wrapped in double quotes; every quote character is stripped.
        return wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
    }

}

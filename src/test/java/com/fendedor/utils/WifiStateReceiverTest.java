/*
 * Checks, under Robolectric, how WifiStateReceiver sets the level of the wifi_level drawable on an
 * ImageView from the RSSI, network-state and Wi-Fi-state broadcasts, and its static helpers for
 * the IP prefix and network name. setUp makes a fresh icon and receiver for each test. connect
 * puts a fake connection info, with an address, RSSI and SSID, into the shadow WifiManager.
 * levelAfter runs onReceive and reads the drawable's level back, so the assertions see only what
 * the receiver drew.
 */
package com.fendedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.fendedor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;

/**
 * The Wi-Fi signal icon of the flight screens, and the checks of the aircraft's network.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateReceiverTest {

    private Application app;
    private ImageView icon;
    private WifiStateReceiver receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        icon = new ImageView(app);
        // The icon needs a drawable before any broadcast, since levelAfter reads its level back.
        icon.setImageResource(R.drawable.wifi_level);
        receiver = new WifiStateReceiver(app, icon);
    }

    /** The shadow keeps the level factor across tests. */
    @After
    public void restoreSignal() {
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    private void connect(int a, int b, int c, int d, String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The bytes go in as given, so connect(192, 168, 25, 3, ...) reports 192.168.25.3.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) a, (byte) b, (byte) c, (byte) d}));
        // The RSSI stays fixed; the level the receiver gets follows the shadow's static signal
        // factor instead, which the tests change.
        shadowOf(info).setRssi(-50);
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private int levelAfter(Intent intent) {
        receiver.onReceive(app, intent);
        return icon.getDrawable().getLevel();
    }

    private Intent networkState(NetworkInfo.State state) {
        // Only the state varies: the type is Wi-Fi, availability is true and there is no detailed
        // state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private Intent wifiState(int state) {
        return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
    }

    @Test
    public void levelsFollowTheThreeBroadcasts() throws Exception {
        Intent rssi = new Intent(WifiManager.RSSI_CHANGED_ACTION);
        // No address yet: not connected.
        assertEquals(0, levelAfter(rssi));

        // With a 192.168.25 address set, the level follows the signal factor: 1 gives 4 and 0.5
        // gives 2.
        connect(192, 168, 25, 3, "FENDEDOR");
        ShadowWifiManager.setSignalLevelInPercent(1f);
        assertEquals(4, levelAfter(rssi));
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        assertEquals(2, levelAfter(rssi));

        // CONNECTED keeps the last level of 2, while DISCONNECTED drops it to 0.
        assertEquals(2, levelAfter(networkState(NetworkInfo.State.CONNECTED)));
        assertEquals(0, levelAfter(networkState(NetworkInfo.State.DISCONNECTED)));

        // The connection info is still set in the shadow, so a later RSSI broadcast brings back 2.
        assertEquals(2, levelAfter(rssi));
        assertEquals(2, levelAfter(wifiState(WifiManager.WIFI_STATE_ENABLED)));
        assertEquals(0, levelAfter(wifiState(WifiManager.WIFI_STATE_DISABLED)));
    }

    @Test
    public void aircraftNetworkAndName() throws Exception {
        // The int holds the address bytes low byte first: C0 is 192, A8 is 168, 19 is 25 and 02 is
        // 2. Only the first three octets come back.
        assertEquals("192.168.25", WifiStateReceiver.intToIp(0x0219A8C0));

        connect(192, 168, 25, 2, "FENDEDOR-5G");
        // An address in 192.168.25 passes, while one in 192.168.1 fails below.
        assertTrue(WifiStateReceiver.getIpAddress(app));
        assertEquals("FENDEDOR-5G", WifiStateReceiver.getWifiName(app));

        connect(192, 168, 1, 2, "Home");
        assertFalse(WifiStateReceiver.getIpAddress(app));
    }
}

/*
 * Checks the flight screen without GPS in Robolectric: its three buttons and its Wi-Fi icon. The
 * first test clicks files, records and back in turn. It then reads the started intents, the
 * finishing flag and the SoundPool playbacks. The second test puts a fake connection with an RSSI
 * into the WifiManager and sends broadcasts. It reads the level of the icon's drawable while
 * resumed and after a pause.
 */
package com.fendedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import com.fendedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class FlyActivitiesTest {

    @Test
    public void flightScreenButtonsOpenFilesAndRecordsWithTheButtonSound() throws Exception {
        FlyContryActivity activity = Robolectric.setupActivity(FlyContryActivity.class);
        activity.findViewById(R.id.fly_files).performClick();
        // getNextStartedActivity consumes the intent it returns, so the next call reads the
        // records intent.
        assertEquals(FilesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fly_records).performClick();
        assertEquals(FlightRecordersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fly_back).performClick();
        assertTrue(activity.isFinishing());

        Field field = MyApplication.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        // Three clicks give three button sounds; the pool is read from MyApplication's private
        // static field by reflection.
        assertEquals(3, shadowOf((SoundPool) field.get(null)).getResourcePlaybacks(R.raw.button).size());
    }

    @Test
    public void anRssiBroadcastSetsTheSignalIconWhileTheScreenIsResumed() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        shadowOf(info).setRssi(-50);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        org.robolectric.android.controller.ActivityController<FlyContryActivity> controller =
                Robolectric.buildActivity(FlyContryActivity.class).setup();
        ImageView wifi = controller.get().findViewById(R.id.fly_wifi);

        controller.get().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // An RSSI of -50 dBm sets level 4 on the icon's drawable.
        assertEquals(4, wifi.getDrawable().getLevel());

        controller.pause();
        controller.get().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // After the pause the receiver is unregistered, so this broadcast leaves the level at 4.
        assertEquals(4, wifi.getDrawable().getLevel());
    }
}

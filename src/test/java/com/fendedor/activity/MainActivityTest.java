/*
 * Starts MainActivity under Robolectric with native graphics and checks the start screen. It
 * checks the screen size stored in MyApplication, the image sizes derived from it, the permission
 * request, and the folders that exist once permissions are granted. It also draws the decor view
 * into target/screen.png and checks that all seven sounds play. Finally it sends UDP parameter
 * packets over loopback to show that the GPS flag in byte 6 picks which flight screen the start
 * button opens.
 */
package com.fendedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.fendedor.R;
import com.logic.lgwifilib.LogicWiFi;
import com.logic.utils.FileManageSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The start: the manifest's application, then MainActivity; the user grants what it asks for. Also writes the
 * screen to target/screen.png, which is how the README's start command shows the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class MainActivityTest {

    @Test
    public void startShowsHomeScreenAndCreatesFolders() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The screen is 1280 x 720 pixels in landscape, and the images are sized from it.
        assertEquals(1280, MyApplication.width);
        assertEquals(720, MyApplication.height);
        // Integer division, e.g. the logo is 1280 * 360 / 1708 = 269 px wide, the start image 720
        // * 150 / 1280 = 84 px high and the help image 56 px high.
        assertEquals(1280 * 360 / 1708, activity.iv_mianlogo.getLayoutParams().width);
        assertEquals(720 * 150 / 1280, activity.iv_inicio.getLayoutParams().height);
        assertEquals(1280 * 140 / 1280, ((android.widget.RelativeLayout.LayoutParams) activity.iv_ayudavideo.getLayoutParams()).leftMargin);
        assertEquals(720 * 100 / 1280, activity.iv_ayuda.getLayoutParams().height);

        // Nothing is granted yet: the folders wait for the user's answer.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // The snapshot folder must not exist before the grant.
        assertTrue(!new File(FileManageSys.get_snapshot_path()).exists());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The folders appear only after this pause and resume, so they are created on a resume
        // with the permissions held.
        controller.pause().resume();
        for (String path : new String[]{FileManageSys.get_snapshot_path(), FileManageSys.get_record_path(),
                FileManageSys.SDDOWNLOAD_DCIM_PATH, FileManageSys.SDDOWNLOAD_VIDEO_PATH}) {
            assertTrue(path, new File(path).isDirectory());
        }

        View screen = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size relies on the NATIVE graphics mode
        // set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aPortraitScreenIsKeptInLandscapeTerms() {
        // A portrait qualifier still gives 1280 by 720, so the larger side is stored as the width.
        assertEquals(1280, MyApplication.width);
        assertEquals(720, MyApplication.height);
    }

    @Test
    public void theSevenSoundsAreLoadedAndPlayed() throws Exception {
        Field field = MyApplication.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(null);
        // Each pair maps a MyApplication sound id to the raw resource the pool must play for it.
        int[][] sounds = {{MyApplication.ID_TAKEPHOTO, R.raw.takephoto}, {MyApplication.ID_BUTTON, R.raw.button},
                {MyApplication.ID_BUTTONMIDDLE, R.raw.btn_middle}, {MyApplication.ID_TAKEVIDEO_ON, R.raw.takevideo_on},
                {MyApplication.ID_SPEED_L, R.raw.speed_l}, {MyApplication.ID_SPEED_H, R.raw.speed_h},
                {MyApplication.ID_TAKEVIDEO_OFF, R.raw.takevideo_off}};
        for (int[] sound : sounds) {
            MyApplication.playSound(sound[0], 0);
            assertTrue("sound " + sound[0], shadowOf(soundPool).wasResourcePlayed(sound[1]));
        }
    }

    @Test
    public void theGpsFlagOfParameterPacketsChoosesTheFlightScreen() throws Exception {
        DatagramSocket aircraft = new DatagramSocket();
        // The probe only finds a free loopback port. It is closed and the port number is handed to
        // LogicWiFi through the system property, where the packets below are sent.
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty(LogicWiFi.PROPERTY_PORT, String.valueOf(probe.getLocalPort()));
        probe.close();
        LogicWiFi.getInstance().StopPlay();
        // Only the camera is granted for this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Bit 6 of byte 6 set: GPS; 0x80 there: none.
            assertStartOpens(controller.get(), aircraft, 0x40, FlyGPSActivity.class);
            assertStartOpens(controller.get(), aircraft, 0x80, FlyContryActivity.class);
        } finally {
            controller.pause().stop().destroy();
            aircraft.close();
            System.clearProperty(LogicWiFi.PROPERTY_PORT);
        }
    }

    private void assertStartOpens(MainActivity activity, DatagramSocket aircraft, int byte6, Class<?> screen) throws Exception {
        // The packet is 0xa6, 0x8b, four zero bytes, then the flag byte; 0x40 has bit 6 set.
        byte[] data = {(byte) 0xa6, (byte) 0x8b, 0, 0, 0, 0, (byte) byte6};
        shadowOf(Looper.getMainLooper()).idle();
        aircraft.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), Integer.getInteger(LogicWiFi.PROPERTY_PORT)));
        // The packet is handed over on the main looper; wait (bounded) until it is queued there.
        long end = System.currentTimeMillis() + 10000;
        // Sleeps in 10 ms steps while the main looper has nothing queued, giving up after 10 s.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Once the packet is handled, tapping start opens the flight screen chosen by the last
        // flag.
        activity.iv_inicio.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}

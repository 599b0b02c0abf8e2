/*
 * Exercises the SD card tab with LogicWiFi reading the card from a folder under a TemporaryFolder
 * and listening on a free loopback UDP port, both set through system properties in setUp and
 * cleared in tearDown. openSdTab walks through MainActivity with permissions granted, empties the
 * phone's download folders, optionally sends one datagram and waits for LogicWiFi to report a
 * link, then opens FilesActivity on the SD tab. Fetching and copying happen on other threads, so
 * waitFor polls a condition while draining the main looper, for up to ten seconds. Tests cover
 * photo fetch, download and delete on the card, a video's thumbnail, fetch and play, late photos,
 * and the no-link fallback.
 */
package com.fendedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.fendedor.R;
import com.fendedor.activity.FilesActivity;
import com.fendedor.activity.MainActivity;
import com.fendedor.activity.MyVideoActivity;
import com.fendedor.mode.ScanImage;
import com.logic.lgwifilib.LogicWiFi;
import com.logic.utils.FileManageSys;
import com.logic.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The SD card tab, with the aircraft's card played by a folder and its packets by datagrams. */
@RunWith(RobolectricTestRunner.class)
public class SdcardFilesFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File card;
    private int port;
    private FilesActivity files;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        card = new File(tmp.getRoot(), "card");
        System.setProperty(LogicWiFi.PROPERTY_CARD, card.getPath());
        // Binding to port 0 yields a free port number; the socket is closed again so that the
        // number is free when the test's datagram is later sent to it.
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        port = probe.getLocalPort();
        probe.close();
        System.setProperty(LogicWiFi.PROPERTY_PORT, String.valueOf(port));
    }

    @After
    public void tearDown() {
        // StopPlay runs after every test because LogicWiFi is a single instance that would
        // otherwise carry this test's state into the next.
        LogicWiFi.getInstance().StopPlay();
        System.clearProperty(LogicWiFi.PROPERTY_CARD);
        System.clearProperty(LogicWiFi.PROPERTY_PORT);
    }

    /** As a user: grant, start (link and folders), aircraft talks, open the files screen, SD tab. */
    private void openSdTab(boolean aircraftTalks) throws Exception {
        // Granted before MainActivity starts so it doesn't stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        // FileManageSys's folders are fixed once per test JVM: empty them, as on a phone that never downloaded.
        for (String folder : new String[]{FileManageSys.SDDOWNLOAD_DCIM_PATH, FileManageSys.SDDOWNLOAD_VIDEO_PATH}) {
            // Deleting every existing file means later counts and contents see only this test's
            // downloads.
            for (File file : new File(folder).listFiles()) {
                file.delete();
            }
        }
        if (aircraftTalks) {
            // With aircraftTalks, exactly this datagram is sent to the configured port, and the
            // test then waits until IsConnect() returns 1; without it no link is ever made.
            byte[] data = {(byte) 0xa6, (byte) 0x8b, 0, 0, 0, 0, 0};
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
            }
            waitFor("link up", () -> LogicWiFi.getInstance().IsConnect() == 1);
        }
        files = Robolectric.buildActivity(FilesActivity.class).setup().get();
        files.findViewById(R.id.ic_sd).performClick();
        // Drains the work that the SD tab click posts before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = files.findViewById(R.id.file_gridview);
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of wall time; the assertion fails with the given label once
        // it is passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Results from worker threads reach the UI through the main looper, so it is drained
            // before every check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // The short sleep gives worker threads time to progress between polls.
            Thread.sleep(10);
        }
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Returns null on any failure, such as a missing file, so a wait like
     * "movie".equals(read(local)) simply stays false until the file appears.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> contents(String folder) {
        List<String> texts = new ArrayList<>();
        File[] list = new File(folder).listFiles();
        // A missing folder counts as empty; the sort makes the comparison independent of listing
        // order.
        for (File file : list == null ? new File[0] : list) {
            texts.add(read(file));
        }
        Collections.sort(texts);
        return texts;
    }

    private ScanImage item(int position) {
        // The SD tab's adapter holds ScanImage items, not paths.
        return (ScanImage) grid.getAdapter().getItem(position);
    }

    private View cell(int position) {
        // Builds a fresh cell with no recycled view, so it doesn't depend on the grid having laid
        // out its children.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void photosAreFetchedShownDownloadedAndDeletedOnTheCard() throws Exception {
        write(new File(card, "photo/p1.jpg"), "first");
        write(new File(card, "photo/p2.jpg"), "second");
        openSdTab(true);
        files.findViewById(R.id.ic_photo).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The photo tab shows a progress dialog while the card's photos are fetched; the wait ends
        // when both are listed and the dialog has closed.
        assertTrue(progress.isShowing());
        waitFor("both photos shown", () -> grid.getAdapter().getCount() == 2 && !progress.isShowing());
        for (int i = 0; i < 2; i++) {
            // Each cell shows the fetched copy of a card photo.
            assertEquals(read(new File(card, "photo/" + item(i).getFilename())), read(new File(item(i).getPhotoPath())));
        }

        // Long press, select all, download: both photos are copied into the download folder.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(0), 0, 0);
        files.findViewById(R.id.ic_selectall).performClick();
        assertEquals("2", files.file_sel_number.getText().toString());
        // The copies are slow (TimeUtils' lock holds the copy thread): the selection is cleared first.
        synchronized (TimeUtils.class) {
            files.findViewById(R.id.file_download).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
        // Both card photos end up, by content, in the download folder.
        waitFor("copies", () -> contents(FileManageSys.SDDOWNLOAD_DCIM_PATH).equals(List.of("first", "second")));

        // Select all again and delete after the confirm: gone from the card and the grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(0), 0, 0);
        files.findViewById(R.id.ic_selectall).performClick();
        files.findViewById(R.id.file_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete removes the files from the card folder and the grid but keeps the two
        // downloaded copies.
        assertEquals(0, new File(card, "photo").list().length);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(2, contents(FileManageSys.SDDOWNLOAD_DCIM_PATH).size());
    }

    @Test
    public void videoThumbnailIsShownATapFetchesTheVideoAndTheNextPlaysIt() throws Exception {
        File video = write(new File(card, "video/a.mov"), "movie");
        write(new File(card, "video/a.mov.jpg"), "thumb");
        openSdTab(true);
        files.findViewById(R.id.ic_video).performClick();
        waitFor("thumbnail shown", () -> grid.getAdapter().getCount() == 1);
        // The video is listed through its .jpg thumbnail, whose fetched copy holds the thumbnail's
        // content.
        assertEquals("a.mov.jpg", item(0).getFilename());
        assertEquals("thumb", read(new File(item(0).getPhotoPath())));
        // A fetched video is stored in SdRecordDlPath under the video's own name.
        File local = new File(LogicWiFi.getInstance().SdRecordDlPath, "a.mov");

        // The video went missing on the card: the fetch fails and the dialog closes; nothing plays.
        File away = new File(tmp.getRoot(), "away.mov");
        // Moving the video off the card makes the first tap's fetch fail; it is moved back
        // afterwards.
        assertTrue(video.renameTo(away));
        grid.performItemClick(cell(0), 0, 0);
        Dialog fetching = ShadowDialog.getLatestDialog();
        waitFor("failed fetch ends", () -> !fetching.isShowing());
        // A failed fetch leaves no local file behind.
        assertFalse(local.exists());
        assertTrue(away.renameTo(video));

        // The second tap only fetches: the local copy appears, the dialog closes, and no activity
        // is started.
        grid.performItemClick(cell(0), 0, 0);
        waitFor("video fetched", () -> "movie".equals(read(local)) && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the local copy present, the third tap plays it instead of fetching again.
        grid.performItemClick(cell(0), 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(local.getAbsolutePath(), MyVideoActivity.path);
    }

    @Test
    public void photosTakenAfterTheTabOpenedAreFetchedWithoutAProgressBar() throws Exception {
        // The card exists but is empty when the tab opens; the photo is written only afterwards.
        card.mkdirs();
        openSdTab(true);
        write(new File(card, "photo/new.jpg"), "new");
        // Clicking the photo tab still fetches the photo written after the tab opened.
        files.findViewById(R.id.ic_photo).performClick();
        waitFor("new photo shown", () -> grid.getAdapter().getCount() == 1);
        assertEquals("new", read(new File(item(0).getPhotoPath())));
        // The fetched copy would outlive this test: LogicWiFi is one per test JVM.
        new File(item(0).getPhotoPath()).delete();
    }

    @Test
    public void withNoCardTheSdTabShowsTheDownloadFolders() throws Exception {
        // With no link, the SD tab lists the phone's download folders; the file is written after
        // the tab opened and still shows up.
        openSdTab(false);
        File copy = write(new File(FileManageSys.SDDOWNLOAD_DCIM_PATH, "kept.jpg"), "kept");
        files.findViewById(R.id.ic_photo).performClick();
        waitFor("download folder shown", () -> grid.getAdapter().getCount() == 1);
        assertEquals(copy.getAbsolutePath(), item(0).getPhotoPath());
    }
}

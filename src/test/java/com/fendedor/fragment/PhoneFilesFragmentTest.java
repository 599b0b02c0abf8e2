/*
 * Drives the files screen's phone tab under Robolectric against real files written into the
 * snapshot and record folders that FileManageSys names. setUp writes photos, a text file and
 * video-folder files with staggered modification times, then builds FilesActivity. Each test opens
 * a tab and acts through clicks, taps and touch events, then checks the grid, the selection
 * counter, started intents, broadcasts, toasts, dialogs and the files on disk. The clicking
 * helpers idle the main looper afterwards so posted work lands before any assertion. openTab must
 * run before the helpers that read grid, and tearDown empties both folders so each test starts
 * from the same files.
 */
package com.fendedor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.fendedor.R;
import com.fendedor.activity.FilesActivity;
import com.fendedor.activity.MyVideoActivity;
import com.logic.utils.FileManageSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone tab of the files screen: its photos and videos, opening, selecting, deleting and
 * downloading them, and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class PhoneFilesFragmentTest {

    /**
     * Taken from FileManageSys so the tests write exactly where the fragment reads.
     */
    private final File photos = new File(FileManageSys.get_snapshot_path());
    private final File videos = new File(FileManageSys.get_record_path());
    /**
     * Kept to check existence after deletes and to build the Uris the intents must carry.
     */
    private File a, b, c, v1, v1Thumb, v2;
    private FilesActivity activity;
    private GridView grid;

    /**
     * Writes the name as the content so no file is empty, and stamps a fixed base time plus the
     * given seconds, so the seconds argument alone decides which file counts as newer.
     */
    private static File file(File dir, String name, long seconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(1_500_000_000_000L + seconds * 1000);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // The folders are read on the calling thread; the entries reach the grid through the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a = file(photos, "a.jpg", 1);
        b = file(photos, "b.jpg", 3);
        c = file(photos, "c.jpg", 2);
        // notes.txt is the newest entry in the photo folder, yet the photo grid shows only the
        // three jpg files, so it checks that other files are left out.
        file(photos, "notes.txt", 4);
        // Video folder times are v1.mp4 at 2, v1.jpg at 3 and v2.mov at 4; the grid later shows
        // v2.mov then v1.jpg, with v1.jpg standing in the list for v1.mp4.
        v1 = file(videos, "v1.mp4", 2);
        v1Thumb = file(videos, "v1.jpg", 3);
        v2 = file(videos, "v2.mov", 4);
        activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
        // setup() runs the activity through resume, and the load results are only posted to the
        // main looper, so the idle is needed before any grid is read.
        idle();
    }

    @After
    public void tearDown() {
        // Files are deleted before their folder because File.delete only removes an empty
        // directory.
        for (File dir : new File[]{photos, videos}) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    private void idle() {
        // idleFor advances the paused looper's clock by 50 ms, so delayed messages due in that
        // window also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void openTab(int id) {
        click(id);
        // Looked up again after every tab click so the later helpers use the grid that is in the
        // layout now.
        grid = activity.findViewById(R.id.file_gridview);
    }

    private List<String> items() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are path strings; only the names are compared so the expected lists
            // don't depend on where the folders live.
            names.add(new File((String) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tap(int position) {
        // The position is passed as both position and row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** Holds a finger on the item until the long press fires. */
    private void longPress(int position) {
        // getChildAt matches adapter positions only while the first visible item is position 0,
        // which holds for these short lists.
        View item = grid.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by twice the long-press timeout lets the view's pending long-press
        // callback fire while the finger is still down; without it the later UP would count as a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        // The UP keeps the DOWN's down time so both belong to the same gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private boolean checked(int position) {
        // An item counts as selected when its check_image overlay is visible.
        return grid.getChildAt(position).findViewById(R.id.check_image).getVisibility() == View.VISIBLE;
    }

    private String selected() {
        return ((TextView) activity.findViewById(R.id.tvfile_sel_number)).getText().toString();
    }

    private boolean selectionShown() {
        // Selection mode shows both the select-all bar and the delete button, so both must be
        // visible.
        return activity.findViewById(R.id.fileall_layout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.file_delete).getVisibility() == View.VISIBLE;
    }

    private void confirmDelete() {
        click(R.id.file_delete);
        // The click helper has already idled, so the confirm dialog exists and its positive button
        // can be pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Uri lastScanned() {
        // Fails with an index error if the app sent no broadcast at all, and the assertion below
        // fails if the last one is not a media-scanner scan.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, last.getAction());
        return last.getData();
    }

    @Test
    public void photosNewestFirstOpenInAViewer() {
        openTab(R.id.ic_photo);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Newest first by the stamped seconds: b at 3, c at 2, a at 1.
        assertEquals(List.of("b.jpg", "c.jpg", "a.jpg"), items());

        // Position 1 is c.jpg, so the viewer intent must carry c's file Uri with an image type.
        tap(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(c), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void videosShowTheirThumbnailAndPlayOnTap() {
        openTab(R.id.ic_video);
        assertEquals(List.of("v2.mov", "v1.jpg"), items());

        // Tapping the thumbnail v1.jpg plays v1.mp4; the path reaches MyVideoActivity through its
        // static field.
        tap(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(v1.getAbsolutePath(), MyVideoActivity.path);
    }

    @Test
    public void longPressSelectAllAndBackAgain() {
        openTab(R.id.ic_photo);
        // Position 1 is c.jpg; the long press both enters selection mode and selects it, leaving
        // the counter at 1.
        longPress(1);
        assertTrue(checked(1));
        assertFalse(checked(0));
        assertEquals("1", selected());
        assertTrue(selectionShown());

        // The first select-all selects all three items.
        click(R.id.ic_selectall);
        assertEquals("3", selected());
        assertTrue(checked(0) && checked(1) && checked(2));

        // The second select-all clears every item and also leaves selection mode, which the tap
        // below proves by opening a photo again.
        click(R.id.ic_selectall);
        assertEquals("0", selected());
        assertFalse(checked(0) || checked(1) || checked(2));
        assertFalse(selectionShown());

        // Back now, nothing selected: tapping opens the photo again.
        tap(0);
        // Position 0 is b.jpg, the newest photo.
        assertEquals(Uri.fromFile(b), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void deletedPhotosLeaveDiskAndGrid() {
        openTab(R.id.ic_photo);
        // The first long press starts selection with b.jpg; the second adds a.jpg at position 2,
        // leaving c.jpg unselected.
        longPress(0);
        longPress(2);
        confirmDelete();

        assertFalse(b.exists());
        assertFalse(a.exists());
        assertTrue(c.exists());
        assertEquals(List.of("c.jpg"), items());
        assertEquals("0", selected());
        assertFalse(selectionShown());
        // The final scan broadcast names a.jpg.
        assertEquals(Uri.fromFile(a), lastScanned());
    }

    @Test
    public void deletedVideoTakesItsThumbnailAlong() {
        openTab(R.id.ic_video);
        // Long presses select v2.mov, then v1.jpg, then deselect v2.mov, so only v1 is deleted,
        // and its thumbnail goes with it.
        longPress(0);
        longPress(1);
        longPress(0);
        confirmDelete();

        assertFalse(v1.exists());
        assertFalse(v1Thumb.exists());
        assertTrue(v2.exists());
        assertEquals(List.of("v2.mov"), items());
        // After the delete, position 0 is v2.mov and tapping it plays it.
        tap(0);
        assertEquals(v2.getAbsolutePath(), MyVideoActivity.path);
    }

    @Test
    public void deleteWithNothingSelectedAsksForASelection() {
        openTab(R.id.ic_photo);
        // With nothing selected, delete shows a toast instead of a confirm dialog.
        click(R.id.file_delete);
        assertEquals("Select Picture", ShadowToast.getTextOfLatestToast());

        // Back leaves the photo tab so the video tab can be opened from the chooser.
        click(R.id.ic_back);
        openTab(R.id.ic_video);
        click(R.id.file_delete);
        assertEquals("Select Video", ShadowToast.getTextOfLatestToast());
        // No alert dialog was created at any point in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadScansTheVideoOfAThumbnail() {
        openTab(R.id.ic_video);
        // Position 1 is the thumbnail v1.jpg, yet the scan broadcast names the video v1.mp4.
        longPress(1);
        click(R.id.file_download);
        assertEquals(Uri.fromFile(v1), lastScanned());

        // The finished toast is posted with a delay; one second of looper time lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", selected());
        assertFalse(selectionShown());

        // Deleting another video afterwards leaves the downloaded one alone.
        longPress(0);
        confirmDelete();
        assertFalse(v2.exists());
        assertTrue(v1.exists());
    }

    @Test
    public void leavingRightAfterADownloadStillConfirmsIt() {
        openTab(R.id.ic_photo);
        longPress(0);
        click(R.id.file_download);
        // Back is pressed before the delayed toast would run.
        click(R.id.ic_back);
        // The toast still appears after the screen has left the tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Download Finished!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheOpenTabThenTheScreen() {
        // The fragment shown before any tab is opened.
        PhoneFilesFragment first = (PhoneFilesFragment) activity.getFragmentManager().findFragmentById(R.id.layout_content);
        openTab(R.id.ic_photo);

        // The first back swaps in a new fragment instance showing the tab chooser with the grid
        // hidden; the activity stays open.
        click(R.id.ic_back);
        assertFalse(activity.isFinishing());
        PhoneFilesFragment again = (PhoneFilesFragment) activity.getFragmentManager().findFragmentById(R.id.layout_content);
        assertNotSame(first, again);
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.layout_ph_sd).getVisibility());
        assertEquals(View.GONE, again.getView().findViewById(R.id.file_gridview).getVisibility());

        // A second back, with no tab open, finishes the activity.
        click(R.id.ic_back);
        assertTrue(activity.isFinishing());
    }
}

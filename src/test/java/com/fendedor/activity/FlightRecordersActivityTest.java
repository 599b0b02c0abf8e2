/*
 * Drives FlightRecordersActivity in Robolectric on a landscape screen and checks the seeded sample
 * records, the header totals, row selection and deletion. Each test opens the activity and lets
 * the main looper run. It then reads texts straight from the views and from the database through
 * DBUtils. The DBUtils singleton is cleared before and after every test, so each test starts on a
 * fresh database. A delete goes through the delete button and then the positive button of the
 * confirmation dialog.
 */
package com.fendedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendedor.R;
import com.fendedor.utils.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Flight records: the samples, the header totals, selecting and deleting rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class FlightRecordersActivityTest {

    private FlightRecordersActivity activity;

    /** The singleton would outlive this test's application and its database folder. */
    @Before
    @After
    public void forgetSingleton() {
        // The private static field is set by reflection, so this depends on its name staying
        // "manager".
        ReflectionHelpers.setStaticField(DBUtils.class, "manager", null);
    }

    private FlightRecordersActivity open() {
        activity = Robolectric.buildActivity(FlightRecordersActivity.class).setup().get();
        // Idling runs whatever the activity posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the seven header texts with single spaces in the order count, time, mileage, height,
     * speed, photos, videos.
     */
    private String totals() {
        return text(R.id.top_counts) + " " + text(R.id.top_time) + " " + text(R.id.top_mileage) + " "
                + text(R.id.top_height) + " " + text(R.id.top_speed) + " " + text(R.id.top_photos) + " "
                + text(R.id.top_videos);
    }

    /** The select icon of the row of the given date. */
    private ImageView rowIcon(String date) {
        ListView list = activity.findViewById(R.id.listview);
        // Only rows the ListView has laid out are children, so a date whose row is off screen is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowDate = row.findViewById(R.id.tv_date);
            if (rowDate != null && date.contentEquals(rowDate.getText())) {
                return row.findViewById(R.id.ic_select);
            }
        }
        throw new AssertionError("no row " + date);
    }

    private void tapRow(String date) {
        rowIcon(date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shownSelected(String date) {
        // A row shows its selection by which drawable resource its icon was created from.
        return shadowOf(rowIcon(date).getDrawable()).getCreatedFromResId() == R.drawable.selecticon;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirmDelete() {
        click(R.id.iv_delecte);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete; if no dialog was shown, the test fails here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void samplesAreSeededOnceAndTotalled() {
        open();
        assertEquals("5 00:02:40 1650m 50m 14km/h 25 50", totals());
        // The adapter reports six items for five records, one more than the database holds.
        assertEquals(6, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());

        // Opening again must not seed again, so the database still holds five records and the
        // totals are unchanged.
        open();
        assertEquals(5, DBUtils.newInstances().queryAll().size());
        assertEquals("5 00:02:40 1650m 50m 14km/h 25 50", totals());
    }

    @Test
    public void deletingTheSelectedRowRecomputesTheTotals() {
        open();
        tapRow("01/05/2018");
        tapRow("01/02/2018");
        assertTrue(shownSelected("01/02/2018"));
        // A second tap on the same row unselects it, so only 01/05/2018 stays selected.
        tapRow("01/02/2018");
        assertEquals("1", text(R.id.tv_selectecounts));
        assertTrue(shownSelected("01/05/2018"));
        assertFalse(shownSelected("01/02/2018"));

        confirmDelete();
        assertEquals("0", text(R.id.tv_selectecounts));
        // Removing 01/05/2018 takes 1 from the count, 52 s from the time (00:02:40 to 00:01:48),
        // 450 m from the mileage, 5 photos and 10 videos; the speed stays 14km/h.
        assertEquals("4 00:01:48 1200m 40m 14km/h 20 40", totals());
        assertEquals(4, DBUtils.newInstances().queryAll().size());
        assertFalse(DBUtils.newInstances().find("01/05/2018"));
        assertEquals(5, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void selectAllTogglesAndDeletesEverything() {
        open();
        // Select all marks all five rows, and a second tap on it clears them all.
        click(R.id.iv_selecteall);
        assertEquals("5", text(R.id.tv_selectecounts));
        assertTrue(shownSelected("01/03/2018"));
        click(R.id.iv_selecteall);
        assertEquals("0", text(R.id.tv_selectecounts));
        assertFalse(shownSelected("01/03/2018"));
        click(R.id.iv_selecteall);
        // Tapping a row takes it out of the full selection.
        tapRow("01/03/2018");
        assertEquals("4", text(R.id.tv_selectecounts));
        assertFalse(shownSelected("01/03/2018"));
        tapRow("01/03/2018");

        confirmDelete();
        // With every row deleted, each total reads zero in its format.
        assertEquals("0 00:00:00 0m 0m 0km/h 0 0", totals());
        assertEquals(0, DBUtils.newInstances().queryAll().size());
    }

    @Test
    public void deleteWithNothingSelectedAsksForASelection() {
        open();
        click(R.id.iv_delecte);
        // With nothing selected, a toast asks for a selection, no dialog opens and the count stays
        // five.
        assertEquals("Select Picture", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("5", text(R.id.top_counts));
    }
}

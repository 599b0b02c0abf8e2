/*
 * Checks DBUtils' flight-record table under Robolectric: insert, query, find and delete keyed by
 * date, the partial update done by updata, and SqliteDBHelper creating a table named after its
 * database. The static singleton field "manager" is set to null through reflection before and
 * after each test, so every test opens its database inside its own application.
 */
package com.fendedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fendedor.mode.UserDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The flight records table: rows are kept and found by their date.
 */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    private DBUtils db;

    /** The singleton would outlive this test's application and its database folder. */
    @After
    public void forgetSingleton() {
        // Clearing the static field makes the next newInstances() build a new manager.
        ReflectionHelpers.setStaticField(DBUtils.class, "manager", null);
    }

    @Before
    public void open() {
        forgetSingleton();
        db = DBUtils.newInstances();
    }

    @Test
    public void insertQueryFindAndDeleteByDate() {
        // 3_000_000_000 is beyond the int range, so reading it back proves the time is kept as a
        // long.
        db.insert(new UserDataBean("01/01/2018", "home", 3_000_000_000L, 150, 10, 12, 5, 7));
        db.insert(new UserDataBean("02/01/2018", "park", 22000L, 250, 20, 13, 6, 8));

        ArrayList<UserDataBean> all = db.queryAll();
        assertEquals(2, all.size());
        // Rows come back in insertion order, so index 0 is the 01/01/2018 row.
        UserDataBean first = all.get(0);
        assertEquals("01/01/2018", first.getDate());
        assertEquals("home", first.getSite());
        assertEquals(3_000_000_000L, first.getTime());
        assertEquals(150, first.getMileage());
        assertEquals(10, first.getHeight());
        assertEquals(12, first.getSpeed());
        assertEquals(5, first.getPhotos());
        assertEquals(7, first.getVideos());
        assertTrue(db.find("02/01/2018"));
        assertFalse(db.find("03/01/2018"));

        db.delete("01/01/2018");
        assertFalse(db.find("01/01/2018"));
        assertEquals(1, db.queryAll().size());
        assertEquals("park", db.queryAll().get(0).getSite());
    }

    @Test
    public void eachHelperCreatesTheTableOfItsOwnName() {
        Context context = RuntimeEnvironment.getApplication();
        SqliteDBHelper first = new SqliteDBHelper(context, "first_db", 1);
        new SqliteDBHelper(context, "second_db", 1);
        // Querying a table with the database's name would throw if the helper had not created it;
        // the cursor is closed right away.
        first.getWritableDatabase().query("first_db", null, null, null, null, null, null).close();
        // The four-argument constructor must create its own table too.
        new SqliteDBHelper(context, "third_db", null, 1).getWritableDatabase()
                .query("third_db", null, null, null, null, null, null).close();
    }

    @Test
    public void updataWritesOnlyTheSetFields() {
        db.insert(new UserDataBean("01/01/2018", "home", 12000L, 150, 10, 12, 5, 7));

        // null and 0 mean "leave as is": mileage 150 becomes 300, speed 12 becomes 20, videos 7
        // becomes 9, the date changes, and site, time, height and photos keep their values.
        db.updata("01/01/2018", new UserDataBean("09/09/2018", null, 0, 300, 0, 20, 0, 9));

        assertFalse(db.find("01/01/2018"));
        UserDataBean row = db.queryAll().get(0);
        assertEquals("09/09/2018", row.getDate());
        assertEquals("home", row.getSite());
        assertEquals(12000L, row.getTime());
        assertEquals(300, row.getMileage());
        assertEquals(10, row.getHeight());
        assertEquals(20, row.getSpeed());
        assertEquals(5, row.getPhotos());
        assertEquals(9, row.getVideos());
    }
}

/*
 * Checks MapFixUtil under Robolectric: a point in China moves under wgs84_to_Gcj02 and
 * gcj_to_wgs84 brings it back to within 1e-5 degrees, while points outside China pass through both
 * exactly unchanged. calculateLineDistance returns metres.
 */
package com.fendedor.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFixUtilTest {

    @Test
    public void convertsInChinaBothWays() {
        // Beijing: the published formula moves it to (39.91640428150164, 116.41024449916938).
        LatLng gcj = MapFixUtil.wgs84_to_Gcj02(new LatLng(39.915, 116.404));
        assertEquals(39.91640428150164, gcj.latitude, 1e-9);
        assertEquals(116.41024449916938, gcj.longitude, 1e-9);

        // The reverse conversion only approximates the original point, hence the looser tolerance
        // than the forward check.
        LatLng wgs = MapFixUtil.gcj_to_wgs84(gcj.latitude, gcj.longitude);
        assertEquals(39.915, wgs.latitude, 1e-5);
        assertEquals(116.404, wgs.longitude, 1e-5);
    }

    @Test
    public void leavesPointOutsideChinaUnchanged() {
        LatLng paris = MapFixUtil.wgs84_to_Gcj02(new LatLng(48.8566, 2.3522));
        // A zero tolerance requires the coordinates to come back exactly unchanged.
        assertEquals(48.8566, paris.latitude, 0);
        assertEquals(2.3522, paris.longitude, 0);

        LatLng sydney = MapFixUtil.gcj_to_wgs84(-33.8688, 151.2093);
        assertEquals(-33.8688, sydney.latitude, 0);
        assertEquals(151.2093, sydney.longitude, 0);
    }

    @Test
    public void measuresDistanceInMetres() {
        // 0.001 degree of latitude at 40 degrees north is about 111 m.
        assertEquals(111.0, MapFixUtil.calculateLineDistance(new LatLng(39.915, 116.404), new LatLng(39.916, 116.404)), 0.5);
    }
}

/*
 * Tests the two measuring calls by reading back their sent events. `calculatePath` is checked
 * against a geodesic test line in metres and miles, along the equator in nautical miles, and with
 * an ellipsoidal lune area in hectares, square kilometres and square miles.
 * `getPloygonExtentCenter` is checked for the centre of a point set's bounding box and for silence
 * on an empty one. The `measure` helper sends one request and returns the last
 * `CalculatePathComplete` event after checking its id.
 */
package com.melnetra;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 14 and 15: calculatePath and getPloygonExtentCenter. */
public class MeasureJobsTest extends HostTestBase {
    // Vincenty's published test line (GRS80, whose ellipsoid differs from WGS84's by far less than a
    // millimetre here): Flinders Peak to Buninyong, 54972.271 m.
    private static final String FLINDERS_BUNINYONG = "[{'lat': " + dms(-37, 57, 3.72030) + ", 'lng': " + dms(144, 25, 29.52440)
            + "}, {'lat': " + dms(-37, 39, 10.15610) + ", 'lng': " + dms(143, 55, 35.38390) + "}]";

    /**
     * The sign of `degrees` is applied to the whole sum, because minutes and seconds are given
     * unsigned: dms(-37, 57, 3.7203) gives -(37 + 0.95 + 0.0010334) = -37.9510334.
     */
    private static double dms(int degrees, int minutes, double seconds) {
        return Math.signum(degrees) * (Math.abs(degrees) + minutes / 60.0 + seconds / 3600.0);
    }

    private ReadableMap measure(String id, String args) {
        // The id travels in the request and is checked on the event, so a stale event from an
        // earlier call would fail here.
        call("calculatePath", "[{'id': '" + id + "', " + SR + ", " + args + "}]");
        ReadableMap result = (ReadableMap) lastEvent("CalculatePathComplete");
        assertEquals(id, result.getString("id"));
        return result;
    }

    @Test
    public void calculatePathMeasuresGeodesicLengthsAndAreasInTheChosenUnits() {
        // Type 1 measures length, and disUnit 4 gives metres; the 2 mm tolerance allows for the
        // ellipsoid difference.
        ReadableMap metres = measure("m", "'type': 1, 'disUnit': 4, 'geometry': " + FLINDERS_BUNINYONG);
        assertEquals(1, metres.getInt("type"));
        assertEquals(4, metres.getInt("unit"));
        assertEquals(54972.271, metres.getDouble("data"), 0.002);
        // 1609.344 m per statute mile, the unit for disUnit 6; the tolerance is scaled by the same
        // factor.
        assertEquals(54972.271 / 1609.344, measure("mi", "'type': 1, 'disUnit': 6, 'geometry': "
                + FLINDERS_BUNINYONG).getDouble("data"), 0.002 / 1609.344);
        // Along the equator a geodesic follows it: 3 degrees of a 6378137 m radius, in nautical miles, through
        // a middle vertex.
        String equator = "[{'lat': 0, 'lng': 10}, {'lat': 0, 'lng': 12}, {'lat': 0, 'lng': 13}]";
        // The expected value is 6378137 × 0.0523599 / 1852 ≈ 180.32 nautical miles; the middle
        // vertex at lng 12 checks that segments are summed.
        assertEquals(6378137 * Math.toRadians(3) / 1852, measure("nm", "'type': 1, 'disUnit': 7, 'geometry': "
                + equator).getDouble("data"), 1e-6);

        // From the equator to the pole between meridians 1 degree apart: 1/720 of the WGS84 ellipsoid's
        // surface, 2 pi a^2 + pi b^2 / e ln((1 + e) / (1 - e)).
        double a = 6378137;
        double f = 1 / 298.257223563;
        double b = a * (1 - f);
        double e = Math.sqrt(f * (2 - f));
        // `e` is the first eccentricity, from e² = f(2 − f), and the lune between two meridians 1
        // degree apart is 1/360 of a hemisphere, hence /720.
        double surface = 2 * Math.PI * a * a + Math.PI * b * b / e * Math.log((1 + e) / (1 - e));
        String triangle = "[{'lat': 0, 'lng': 20}, {'lat': 90, 'lng': 20}, {'lat': 0, 'lng': 21}]";
        // Type 2 measures area, and areaUnit 1 gives hectares (10000 m²).
        ReadableMap hectares = measure("ha", "'type': 2, 'areaUnit': 1, 'geometry': " + triangle);
        assertEquals(2, hectares.getInt("type"));
        assertEquals(surface / 720 / 10000, hectares.getDouble("data"), 1e-3);
        assertEquals(surface / 720 / 1e6, measure("km2", "'type': 2, 'areaUnit': 5, 'geometry': "
                + triangle).getDouble("data"), 1e-6);
        // 2589988.110336 is 1609.344², the square metres in a square mile, for areaUnit 6.
        assertEquals(surface / 720 / 2589988.110336, measure("mi2", "'type': 2, 'areaUnit': 6, 'geometry': "
                + triangle).getDouble("data"), 1e-6);
        assertEquals("[]", events("OnException").toString());
    }

    @Test
    public void getPloygonExtentCenterSendsTheCentreOfThePointsExtent() {
        mapView("m15");
        call("getPloygonExtentCenter", "['m15', {'id': 'c1', " + SR
                + ", 'geometry': [[112.5, 28], [113.5, 27.5], [114, 29], [112, 28.5]]}]");
        ReadableMap centre = (ReadableMap) lastEvent("PolygonExtentCenter");
        assertEquals("c1", centre.getString("id"));
        // x spans 112 to 114 and y spans 27.5 to 29, so the extent centre is (113, 28.25), sent as
        // a JSON point string.
        assertEquals("{\"x\":113,\"y\":28.25,\"spatialReference\":{\"wkid\":4326}}", centre.getString("data"));
        call("getPloygonExtentCenter", "['m15', {'id': 'c2', " + SR + ", 'geometry': []}]");
        // An empty geometry sends no second event and raises no exception.
        assertEquals(1, events("PolygonExtentCenter").size());
        assertNull(lastEvent("OnException"));
    }
}

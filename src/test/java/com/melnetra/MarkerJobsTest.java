/*
 * Checks the marker bridge calls (image, text, point, polyline, polygon, GeoJSON and composite
 * markers, then angle, selection, highlight and removal) by calling them with JS-style argument
 * strings and reading the graphics back from the map view's single graphics overlay. The `add`
 * helper wraps each marker's fields into a `[map, {id, SR, ...}]` argument array. `assertXY` and
 * `symbol` read each graphic's geometry and symbol by its id. Each test first creates its own map
 * view, so that view is present when the markers are added, and checks that no `OnException` event
 * was sent.
 */
package com.melnetra;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 10 and 11: markers added by JS, read back from the map view's graphics overlays. */
public class MarkerJobsTest extends HostTestBase {
    /**
     * Fails inside `graphic` if no marker with this id exists, so callers can cast the symbol
     * straight away.
     */
    private static Symbol symbol(MapView map, String id) {
        return graphic(map, id).getSymbol();
    }

    /** Asserts the x, y pairs (wkid 4326) of a point, or of a part of a polyline or polygon. */
    private static void assertXY(Graphic graphic, int part, double... xy) {
        // Collects the graphic's points first, so one count check can catch extra or missing
        // vertices before any coordinate is compared.
        List<Point> points = new ArrayList<>();
        // For a point, `part` is ignored and the single point is the only entry.
        if (graphic.getGeometry() instanceof Point) {
            points.add((Point) graphic.getGeometry());
        } else {
            // For a polyline or polygon, only ring or path number `part` is read; a polygon hole
            // is therefore checked with part 1.
            for (Point point : ((Multipart) graphic.getGeometry()).getParts().get(part)) {
                points.add(point);
            }
        }
        // `xy` holds flat x, y pairs, so 6 numbers mean 3 points.
        assertEquals(xy.length / 2, points.size());
        for (int i = 0; i < xy.length; i += 2) {
            // A tolerance of 1e-12 allows for floating-point noise only, so any reprojection of a
            // coordinate would fail here.
            assertEquals(xy[i], points.get(i / 2).getX(), 1e-12);
            assertEquals(xy[i + 1], points.get(i / 2).getY(), 1e-12);
            assertEquals(4326, points.get(i / 2).getSpatialReference().getWkid());
        }
    }

    /**
     * `rest` must be the remaining comma-separated fields without braces; `SR` is inserted between
     * the id and `rest` in every marker built here.
     */
    private void add(String method, String map, String id, String rest) {
        call(method, "['" + map + "', {'id': '" + id + "', " + SR + ", " + rest + "}]");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void addsImageTextPointPolylineAndPolygonMarkers() {
        // The map view is created before any marker call, so the markers have a view to land on.
        MapView map = mapView("m10");
        String at = "'geometry': {'lat': 28.1, 'lng': 112.9}, ";
        // The key and index given here are later read back as the `ATTR_KEY` attribute and the
        // z-index.
        add("addImageMarker", "m10", "res", "'key': 'k', 'index': 3, " + at + "'symbol': {'url': 'border',"
                + " 'width': 40, 'height': 21, 'angle': 30, 'opacity': 0.5}");
        add("addImageMarker", "m10", "file", at + "'symbol': {'url': 'file:///sdcard/pins/a.png'}");
        // With source 1, an unknown drawable name still produces the border bitmap, as asserted
        // below.
        add("addImageMarker", "m10", "src", at + "'symbol': {'source': 1, 'url': 'no_such_drawable'}");
        // Debug mode is switched on before the `dbg` marker, and its http url is expected to reach
        // the symbol unchanged.
        call("setDebug", "[true]");
        add("addImageMarker", "m10", "dbg", at + "'symbol': {'url': 'http://localhost:8081/assets/a.png'}");
        add("addTextMarker", "m10", "txt", "'text': 'Pump 3', 'geometry': {'lat': 28.2, 'lng': 113},"
                + " 'style': {'textColor': '#FF0000', 'bgColor': '#00FF00', 'textSize': 14, 'decoration': 1}");
        add("addPointMarker", "m10", "pt", "'geometry': {'lat': 28.3, 'lng': 113.1}, 'style': {'size': 12, 'color': '#0000FF', 'type': 3}");
        add("addPolylineMarker", "m10", "line", "'geometry': [{'lat': 28, 'lng': 112}, {'lat': 29, 'lng': 113}],"
                + " 'style': {'color': '#112233', 'type': 1, 'markerStyle': 1}");
        add("addPolygonMarker", "m10", "poly", "'geometry': [{'lat': 28, 'lng': 112}, {'lat': 29, 'lng': 112},"
                + " {'lat': 29, 'lng': 113}], 'style': {'color': '#FF0000', 'type': 4}");
        assertEquals("[]", events("OnException").toString());
        // All eight markers share one overlay: res, file, src, dbg, txt, pt, line and poly.
        assertEquals(1, map.getGraphicsOverlays().size());
        assertEquals(8, map.getGraphicsOverlays().get(0).getGraphics().size());

        Graphic res = graphic(map, "res");
        // Lat 28.1 and lng 112.9 become x 112.9 and y 28.1, so longitude is x.
        assertXY(res, 0, 112.9, 28.1);
        assertEquals("k", res.getAttributes().get("ATTR_KEY"));
        assertEquals(3, res.getZIndex());
        PictureMarkerSymbol picture = (PictureMarkerSymbol) res.getSymbol();
        // Found by its resource name.
        assertTrue(picture.getImage().getBitmap().sameAs(((BitmapDrawable) reactContext.getDrawable(R.drawable.border)).getBitmap()));
        // Pixels become dp at xhdpi (density 2), rounded: 40 -> 20, 21 -> 11.
        assertEquals(20f, picture.getWidth(), 0);
        assertEquals(11f, picture.getHeight(), 0);
        assertEquals(30f, picture.getAngle(), 0);
        assertEquals(0.5f, picture.getOpacity(), 0);
        assertEquals("/sdcard/pins/a.png", ((PictureMarkerSymbol) symbol(map, "file")).getUrl());
        assertTrue(((PictureMarkerSymbol) symbol(map, "src")).getImage().getBitmap()
                .sameAs(BitmapFactory.decodeResource(reactContext.getResources(), R.drawable.border)));
        assertEquals("http://localhost:8081/assets/a.png", ((PictureMarkerSymbol) symbol(map, "dbg")).getUrl());

        TextSymbol text = (TextSymbol) symbol(map, "txt");
        assertEquals("Pump 3", text.getText());
        // The `#RRGGBB` colours gain a full alpha byte, so `#FF0000` reads as `0xFFFF0000`.
        assertEquals(0xFFFF0000, text.getColor());
        assertEquals(0xFF00FF00, text.getBackgroundColor());
        assertEquals(14f, text.getSize(), 0);
        // Decoration 1 maps to `LINE_THROUGH`.
        assertEquals(TextSymbol.FontDecoration.LINE_THROUGH, text.getFontDecoration());
        SimpleMarkerSymbol point = (SimpleMarkerSymbol) symbol(map, "pt");
        // Style type 3 maps to `DIAMOND`.
        assertEquals(SimpleMarkerSymbol.Style.DIAMOND, point.getStyle());
        assertEquals(12f, point.getSize(), 0);
        assertXY(graphic(map, "pt"), 0, 113.1, 28.3);
        assertXY(graphic(map, "line"), 0, 112, 28, 113, 29);
        SimpleLineSymbol line = (SimpleLineSymbol) symbol(map, "line");
        // Line type 1 maps to `DASH` and markerStyle 1 to `ARROW`.
        assertEquals(SimpleLineSymbol.Style.DASH, line.getStyle());
        assertEquals(SimpleLineSymbol.MarkerStyle.ARROW, line.getMarkerStyle());
        assertEquals(0xFF112233, line.getColor());
        // The three polygon vertices come back as given, with no closing point appended.
        assertXY(graphic(map, "poly"), 0, 112, 28, 112, 29, 113, 29);
        SimpleFillSymbol fill = (SimpleFillSymbol) symbol(map, "poly");
        // Only `color` was given, so the fill keeps the `0xCC00BCD4` value the test expects, while
        // `color` and type 4 (`DOT`) go to the outline.
        assertEquals(0xCC00BCD4, fill.getColor());
        assertEquals(SimpleLineSymbol.Style.DOT, fill.getOutline().getStyle());
        assertEquals(0xFFFF0000, fill.getOutline().getColor());
    }

    @Test
    public void addMarkerReadsGeoJsonFeaturesAndGeometryCollections() {
        MapView map = mapView("m10g");
        // Properties template with an id slot; green line colour is set so that line symbols can
        // be told apart from defaults.
        String props = "{'id': '%s', " + SR + ", 'style': {'color': '#00FF00'}}";
        String feature = "{'type': 'Feature', 'geometry': {'type': '%s', 'coordinates': %s}, 'properties': %s}";
        // One FeatureCollection with five features; a `properties` array gives one marker
        // description per point or polygon, while a single object applies to each part.
        call("addMarker", "['m10g', {'type': 'FeatureCollection', 'features': ["
                + String.format(feature, "Point", "[113, 28]", "{'type': 'Image', 'value': {'id': 'img', " + SR
                + ", 'symbol': {'source': 1}}}") + ", "
                + String.format(feature, "MultiPoint", "[[113.1, 28.1], [113.2, 28.2]]", "[{'type': 'Text', 'value':"
                + " {'id': 'mpt', 'text': 'A', " + SR + "}}, {'type': 'Graphic', 'value': {'id': 'mpg', " + SR + "}}]") + ", "
                + String.format(feature, "LineString", "[[112, 28], [112.5, 28.5]]", String.format(props, "ls")) + ", "
                + String.format(feature, "MultiLineString", "[[[110, 20], [111, 21]], [[112, 22], [113, 23]]]",
                String.format(props, "mls")) + ", "
                + String.format(feature, "Polygon", "[[[0, 0], [0, 10], [10, 10], [10, 0], [0, 0]], [[2, 2], [4, 2], [4, 4], [2, 2]]]",
                String.format(props, "hole")) + "]}]");
        // A GeometryCollection whose entry is itself a Feature, with a MultiPolygon split into two
        // markers by a two-entry properties array.
        call("addMarker", "['m10g', {'type': 'GeometryCollection', 'geometries': ["
                + String.format(feature, "MultiPolygon", "[[[[0, 0], [0, 1], [1, 1]]], [[[5, 5], [5, 6], [6, 6]]]]",
                "[" + String.format(props, "mp1") + ", " + String.format(props, "mp2") + "]") + "]}]");
        // A bare Feature, not wrapped in a collection, is accepted too.
        call("addMarker", "['m10g', " + String.format(feature, "Point", "[100, 10]", "{'type': 'Text', 'value': {'id': 'one', "
                + SR + "}}") + "]");
        assertEquals("[]", events("OnException").toString());
        // Ten graphics: img, mpt and mpg, ls, two for mls, hole, mp1 and mp2, and one.
        assertEquals(10, map.getGraphicsOverlays().get(0).getGraphics().size());

        // GeoJSON positions are [longitude, latitude]: x first.
        assertXY(graphic(map, "img"), 0, 113, 28);
        assertXY(graphic(map, "mpt"), 0, 113.1, 28.1);
        assertEquals("A", ((TextSymbol) symbol(map, "mpt")).getText());
        // The second MultiPoint position goes to the second properties entry, a Graphic type,
        // which draws a simple marker.
        assertXY(graphic(map, "mpg"), 0, 113.2, 28.2);
        assertTrue(symbol(map, "mpg") instanceof SimpleMarkerSymbol);
        assertXY(graphic(map, "ls"), 0, 112, 28, 112.5, 28.5);
        assertEquals(0xFF00FF00, ((SimpleLineSymbol) symbol(map, "ls")).getColor());
        // A single properties object on a MultiLineString yields one graphic per line, both with
        // id `mls`.
        List<Graphic> mls = graphics(map, "mls");
        assertEquals(2, mls.size());
        assertXY(mls.get(0), 0, 110, 20, 111, 21);
        assertXY(mls.get(1), 0, 112, 22, 113, 23);
        Graphic hole = graphic(map, "hole");
        // The outer ring keeps its closing vertex (five points), and the hole is part 1 of the
        // same graphic, not a separate marker.
        assertXY(hole, 0, 0, 0, 0, 10, 10, 10, 10, 0, 0, 0);
        assertXY(hole, 1, 2, 2, 4, 2, 4, 4, 2, 2);
        assertXY(graphic(map, "mp1"), 0, 0, 0, 0, 1, 1, 1);
        assertXY(graphic(map, "mp2"), 0, 5, 5, 5, 6, 6, 6);
        assertXY(graphic(map, "one"), 0, 100, 10);
    }

    @Test
    public void addCompositeSymbolDrawsTheKnownSymbolsTogether() {
        MapView map = mapView("m10c");
        // Six symbol entries are given; `Circle` is not among the ones kept, so five remain in
        // order: text, image, point, polygon and polyline.
        add("addCompositeSymbol", "m10c", "cs", "'geometry': {'lat': 28.5, 'lng': 113.5}, 'symbols': [{'type': 'Text', 'text': 'T'},"
                + " {'type': 'Image', 'symbol': {'source': 1}}, {'type': 'Point', 'style': {'type': 4}}, {'type': 'Polygon',"
                + " 'style': {'fillColor': '#FF00FF'}}, {'type': 'Circle'}, {'type': 'Polyline', 'style': {'type': 2}}]");
        // A composite made only of unknown symbol types adds no graphic at all.
        add("addCompositeSymbol", "m10c", "none", "'geometry': {'lat': 1, 'lng': 2}, 'symbols': [{'type': 'Circle'}]");
        assertXY(graphic(map, "cs"), 0, 113.5, 28.5);
        List<Symbol> symbols = ((CompositeSymbol) symbol(map, "cs")).getSymbols();
        assertEquals(5, symbols.size());
        assertEquals("T", ((TextSymbol) symbols.get(0)).getText());
        assertTrue(symbols.get(1) instanceof PictureMarkerSymbol);
        // Point type 4 maps to `SQUARE`, and polyline type 2 (index 4 after `Circle` is dropped)
        // maps to `DASH_DOT`.
        assertEquals(SimpleMarkerSymbol.Style.SQUARE, ((SimpleMarkerSymbol) symbols.get(2)).getStyle());
        assertEquals(0xFFFF00FF, ((SimpleFillSymbol) symbols.get(3)).getColor());
        assertEquals(SimpleLineSymbol.Style.DASH_DOT, ((SimpleLineSymbol) symbols.get(4)).getStyle());
        assertTrue(graphics(map, "none").isEmpty());
    }

    @Test
    public void anglesSelectionHighlightsAndRemovals() {
        MapView map = mapView("m11");
        add("addImageMarker", "m11", "a", "'geometry': {'lat': 1, 'lng': 2}, 'symbol': {'source': 1}");
        // Keys: b and e get k1, while c and d get k2, so removal by key can be checked against a
        // mix.
        for (String id : new String[]{"b", "c", "d"}) {
            add("addPointMarker", "m11", id, "'key': '" + (id.equals("b") ? "k1" : "k2") + "', 'geometry': {'lat': 1, 'lng': 2}");
        }
        add("addPolylineMarker", "m11", "e", "'key': 'k1', 'geometry': [{'lat': 1, 'lng': 2}, {'lat': 3, 'lng': 4}]");

        call("setMarkerAngle", "[\"m11\", \"a\", 45]");
        assertEquals(45f, ((PictureMarkerSymbol) symbol(map, "a")).getAngle(), 0);
        // The angle applies only to the named marker.
        assertEquals(0f, ((SimpleMarkerSymbol) symbol(map, "b")).getAngle(), 0);

        // Selection calls resolve their promise with true.
        assertEquals(true, call("selectMarker", "[\"m11\", \"a\"]").value);
        assertTrue(graphic(map, "a").isSelected());
        assertFalse(graphic(map, "b").isSelected());
        assertEquals(true, call("unSelectMarker", "[\"m11\", \"a\"]").value);
        assertFalse(graphic(map, "a").isSelected());

        // Ids are passed as one comma-separated string.
        call("highLightMarker", "[\"m11\", \"b,c\"]");
        assertTrue(graphic(map, "b").isSelected() && graphic(map, "c").isSelected());
        // The next highlight replaces the previous one.
        call("highLightMarker", "[\"m11\", \"d\"]");
        assertFalse(graphic(map, "b").isSelected() || graphic(map, "c").isSelected());
        assertTrue(graphic(map, "d").isSelected());

        call("removeMarker", "[\"m11\", \"a,c\"]");
        assertTrue(graphics(map, "a").isEmpty() && graphics(map, "c").isEmpty());
        call("removeMarkerByKey", "[\"m11\", \"k1\"]");
        // After a and c are removed, key k1 takes b and e, leaving only d.
        assertTrue(graphics(map, "b").isEmpty() && graphics(map, "e").isEmpty());
        assertEquals(1, map.getGraphicsOverlays().get(0).getGraphics().size());
        call("removeAllMarker", "[\"m11\"]");
        // Removing all markers drops the graphics overlay itself, not just its graphics.
        assertTrue(map.getGraphicsOverlays().isEmpty());
        assertEquals("[]", events("OnException").toString());
    }
}

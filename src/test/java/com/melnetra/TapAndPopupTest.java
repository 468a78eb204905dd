/*
 * Checks tap handling and callout popups on 2D map views, driven by bridge calls and synthetic
 * touches. Every test builds its view with map, which also centres it on (113, 28) at 1:50000, so
 * screen pixels map to known coordinates. press touches a pixel for a given duration. The results
 * are read from emitted events, graphic selection and the callout. The popup tests then walk the
 * view tree that DefPopViewLayout builds inside the callout: the first row holds the action icons
 * and the second the content rows.
 */
package com.melnetra;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.melnetra.geometry.DefPopViewLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: taps on the map view, and popups in its callout. */
public class TapAndPopupTest extends HostTestBase {
    /** A map view centred on (113, 28) at 1:50000. */
    private MapView map(String id) {
        MapView map = mapView(id);
        // The setViewpoint call uses the same id, so it reaches the view just created; SR supplies
        // the spatial reference fragment that every geometry in these tests shares.
        call("setViewpoint", "['" + id + "', {'id': 'vp', 'targetGeometry': {'x': 113, 'y': 28, " + SR
                + "}, 'targetScale': 50000}]");
        return map;
    }

    private String popup(String extra) {
        // The popup sits at (113.01, 28.01), close to but not on the view's centre. extra is
        // spliced in after SR, so it must start with a comma.
        return "{'geometry': {'lat': 28.01, 'lng': 113.01}, " + SR + extra + "}";
    }

    @Test
    public void tapsReportClickableMarkersDismissPopupsAndLongPresses() {
        MapView map = map("m12");
        // Three markers: 'hit' at the centre with click binding and an attribute, 'quiet' at the
        // same spot without binding, and 'far', which is bound but about 0.1 degree away, well
        // beyond the tap tolerance.
        call("addPointMarker", "['m12', {'id': 'hit', 'bindClickEvent': true, 'attribute': 'n1',"
                + " 'geometry': {'lat': 28, 'lng': 113}, " + SR + "}]");
        call("addTextMarker", "['m12', {'id': 'quiet', 'text': 'q', 'geometry': {'lat': 28, 'lng': 113}, " + SR + "}]");
        call("addImageMarker", "['m12', {'id': 'far', 'bindClickEvent': true, 'geometry': {'lat': 28.1,"
                + " 'lng': 113.1}, " + SR + ", 'symbol': {'source': 1}}]");
        // An empty extra gives a popup without bgDiss.
        call("popupWindow", "['m12', " + popup("") + "]");
        Callout callout = map.getCallout();
        assertTrue(callout.isShowing());

        // The marker is at the view's centre (500, 400); a tap 3 px off is within the 5 px tolerance.
        press(map, 503, 400, 50);
        // Every press reports OnPointerDown with only the view id, whether or not anything is hit.
        assertEquals("{id=m12}", lastEvent("OnPointerDown").toString());
        ReadableArray clicked = (ReadableArray) lastEvent("OnGeoClicked");
        // Only 'hit' is reported: 'quiet' lies under the tap but has no click binding, and 'far'
        // is out of reach.
        assertEquals(1, clicked.size());
        ReadableMap hit = clicked.getMap(0);
        assertEquals("hit", hit.getString("id"));
        assertEquals("n1", hit.getString("attribute"));
        // position is the tapped location, not the marker's own point, so the expected value is
        // computed from the tap pixel.
        assertEquals(map.screenToLocation(new android.graphics.Point(503, 400)).toJson(), hit.getString("position"));
        // The reported graphic is also marked selected; the unbound one at the same spot is not.
        assertTrue(graphic(map, "hit").isSelected());
        assertFalse(graphic(map, "quiet").isSelected());

        // A tap on nothing leaves a popup shown without bgDiss, and dismisses one shown with it.
        press(map, 100, 100, 50);
        assertTrue(callout.isShowing());
        call("popupWindow", "['m12', " + popup(", 'bgDiss': true") + "]");
        press(map, 100, 100, 50);
        assertFalse(callout.isShowing());
        // Taps on empty map send no OnGeoClicked, so the single event is from the first tap, while
        // all three taps sent OnPointerDown.
        assertEquals(1, events("OnGeoClicked").size());
        assertEquals(3, events("OnPointerDown").size());

        // A press held for 1000 instead of 50 counts as a long press.
        press(map, 300, 200, 1000);
        // 200 px left of and 200 px above the centre at 1:50000: 200 x 50000 x 0.0254 / 96 m, in degrees.
        double degrees = 200 * degreesPerPixel(50000);
        ReadableMap longPress = (ReadableMap) lastEvent("OnLongPress");
        assertEquals(new Point(113 - degrees, 28 + degrees, map.getSpatialReference()).toJson(),
                longPress.getString("pressLocation"));
        // No call or touch above reported an error through OnException.
        assertEquals("[]", events("OnException").toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void popupWindowShowsTheBuiltPopupAndRemovePopupDismissesIt() {
        MapView map = map("m13");
        // At xhdpi the pixel sizes in style are halved into dp. moveToCenter recentres the view on
        // the popup, and the action url 'border' names a drawable resource.
        call("popupWindow", "['m13', " + popup(", 'moveToCenter': true, 'maxWidth': 300,"
                + " 'style': {'bgColor': '#FFEEDD', 'borderWidth': 4, 'borderRadius': 10},"
                + " 'actions': [{'id': 'nav', 'url': 'border', 'style': {'width': 48, 'lm': 8}},"
                + " {'id': 'del', 'url': 'border'}],"
                + " 'content': [{'name': 'Name', 'value': 'Pump', 'style': {'textColor': '#FF0000',"
                + " 'textSize': 16, 'tm': 6}}, {'name': 'Flow', 'value': '3'}]") + "]");
        Callout callout = map.getCallout();
        assertTrue(callout.isShowing());
        // The callout is anchored at the popup geometry, with lng as x and lat as y.
        assertEquals(new Point(113.01, 28.01, map.getSpatialReference()).toJson(), callout.getLocation().toJson());
        // moveToCenter moved the view's centre onto the popup point.
        Point centre = (Point) map.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry();
        assertEquals(113.01, centre.getX(), 1e-9);
        assertEquals(28.01, centre.getY(), 1e-9);
        Callout.Style style = callout.getStyle();
        // '#FFEEDD' has no alpha part, so the colour comes out fully opaque.
        assertEquals(0xFFFFEEDD, style.getBackgroundColor());
        // Pixels become dp at xhdpi (density 2).
        assertEquals(2, style.getBorderWidth());
        // borderRadius 10 becomes 5 at density 2, just as borderWidth 4 became 2.
        assertEquals(5, style.getCornerRadius());
        // maxWidth is passed on without the density conversion.
        assertEquals(300, style.getMaxWidth());

        DefPopViewLayout popup = (DefPopViewLayout) callout.getContent();
        // The popup's first child wraps the rows; the first row holds the icons and the second
        // holds the content entries.
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getChildAt(0)).getChildAt(0);
        ViewGroup icons = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        assertEquals(2, icons.getChildCount());
        ImageView nav = (ImageView) icons.getChildAt(0);
        // 'border' was resolved to R.drawable.border, so the icon shows the same bitmap.
        assertTrue(((BitmapDrawable) nav.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) reactContext.getDrawable(R.drawable.border)).getBitmap()));
        LinearLayout.LayoutParams navParams = (LinearLayout.LayoutParams) nav.getLayoutParams();
        // The icon width 48 and left margin 'lm' 8 are applied as given, without the density
        // conversion used for the callout style.
        assertEquals(48, navParams.width);
        assertEquals(8, navParams.leftMargin);
        ViewGroup content = (ViewGroup) rows.getChildAt(1);
        assertEquals(2, content.getChildCount());
        ViewGroup first = (ViewGroup) content.getChildAt(0);
        // 'tm' in a content style becomes that row's top margin.
        assertEquals(6, ((ViewGroup.MarginLayoutParams) first.getLayoutParams()).topMargin);
        TextView name = (TextView) first.getChildAt(0);
        TextView value = (TextView) first.getChildAt(1);
        assertEquals("Name", name.getText().toString());
        assertEquals("Pump", value.getText().toString());
        // textColor is checked on the value text.
        assertEquals(0xFFFF0000, value.getCurrentTextColor());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, reactContext.getResources().getDisplayMetrics());
        // textSize is in sp. The expected size is computed from the same display metrics, so the
        // check holds at any font scale.
        assertEquals(px, name.getTextSize(), 0.01);
        assertEquals("3", ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).getText().toString());

        // Clicking the second icon sends OnPopupAction with that action's id.
        icons.getChildAt(1).performClick();
        assertEquals("{id=del}", lastEvent("OnPopupAction").toString());
        // The popup id passed here, 'any', does not have to match anything for the callout to
        // close.
        call("removePopup", "['m13', 'any']");
        assertFalse(callout.isShowing());
        assertEquals("[]", events("OnException").toString());
    }

    @Test
    public void popupActionIconsComeFromTheirUrlInDebugMode() throws Exception {
        byte[] png;
        // The PNG bytes of the border drawable are what the local server will return.
        try (InputStream in = reactContext.getResources().openRawResource(R.drawable.border)) {
            png = in.readAllBytes();
        }
        // serve starts a local HTTP server that runs this handler for the path and returns the
        // server's base URL.
        String base = serve("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        MapView map = map("m13d");
        // In debug mode an action url is fetched as a remote image instead of being looked up as a
        // drawable name.
        call("setDebug", "[true]");
        call("popupWindow", "['m13d', " + popup(", 'actions': [{'id': 'a', 'url': '" + base + "/icon.png'}]") + "]");
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) map.getCallout().getContent()).getChildAt(0)).getChildAt(0);
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The icon loads asynchronously. This loop polls up to 250 times at 20 ms, five seconds in
        // all, and idles the main looper each time so that the posted result is applied.
        for (int i = 0; i < 250 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected bitmap is decoded from the same bytes the server sent.
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));
    }
}

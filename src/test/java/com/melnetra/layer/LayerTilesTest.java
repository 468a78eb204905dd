/*
 * Drives layer calls on 2D map views and reads tiles straight from the layer classes that serve
 * them. setBaseMap and addLayer take an array of layer specs, and each spec's type picks the layer
 * class. addLayer places layers by their index field, and removeLayer drops one layer by id. The
 * tile tests build real inputs, a bundle file in a temporary folder and a local HTTP server. They
 * then ask BundleLayer and TiandituLayer for tiles by TileKey, checking how each maps the key's
 * level, column and row onto file offsets or URL parts.
 */
package com.melnetra.layer;

import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.melnetra.ArcgisMapHelper;
import com.melnetra.HostTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 4 and 5 on 2D map views, and job 27: tiles of bundle files and of Tianditu URLs. */
public class LayerTilesTest extends HostTestBase {
    /**
     * A fresh temporary folder per test holds the bundle tree and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void setBaseMapOnMapBuildsEveryTypeAndReplacesTheOldLayers() {
        MapView mapView = mapView("lt-4");
        // A first basemap whose 'old' layer must not survive the next setBaseMap.
        call("setBaseMap", "['lt-4', {'baseLayers': [{'id': 'old', 'type': 'ArcGISTiledLayer', 'url': 'http://old'}]}]");
        // w1 sets sub-domains, a spatial reference and request headers. w2 sets none of these, so
        // it gets no tiling scheme.
        call("setBaseMap", "['lt-4', {'baseLayers': [{'id': 'w1', 'type': 'WebTiledLayer', 'url': 'http://t{subDomain}.h/{level}',"
                + " 'subDomain': ['0', '1'], 'spatialReference': {'wkid': 4326}, 'headers': {'Referer': 'app'}},"
                + "{'id': 'w2', 'type': 'WebTiledLayer', 'url': 'http://h/{level}'},"
                + "{'id': 'i', 'type': 'ArcGISMapImageLayer', 'url': 'http://h/i'},"
                + "{'id': 'v', 'type': 'ArcGISVectorTiledLayer', 'url': 'http://h/v'},"
                + "{'id': 'm', 'type': 'WmtsLayer', 'url': " + WMTS + "},"
                + "{'id': 'd', 'type': 'TDTWebTiledLayer', 'url': 'http://h/{row}'},"
                + "{'id': 't', 'type': 'ArcGISTiledLayer', 'url': 'http://h/t'},"
                + "{'id': 'o', 'type': 'OpenStreetMapLayer'},"
                + "{'id': 'u', 'type': 'NoSuchLayer', 'url': 'http://h/u'}]}]");
        LayerList base = mapView.getMap().getBasemap().getBaseLayers();
        // The old layer is gone. On a map view the vector tiled layer and the OpenStreetMap layer
        // report no URL, and the unknown type falls back to ArcgisMapHelper.TiledLayerUrl.
        assertEquals(Arrays.asList("w1 WebTiledLayer http://t{subDomain}.h/{level}", "w2 WebTiledLayer http://h/{level}",
                "i ArcGISMapImageLayer http://h/i", "v ArcGISVectorTiledLayer null", "m WmtsLayer null",
                "d TiandituLayer http://h/{row}", "t ArcGISTiledLayer http://h/t", "o OpenStreetMapLayer null",
                "u ArcGISTiledLayer " + ArcgisMapHelper.TiledLayerUrl), describe(base));
        WebTiledLayer web = (WebTiledLayer) base.get(0);
        assertEquals(Arrays.asList("0", "1"), web.getSubDomains());
        assertEquals(4326, web.getTileInfo().getSpatialReference().getWkid());
        assertEquals(Collections.singletonMap("Referer", "app"), web.getRequestConfiguration().getHeaders());
        // Without spatialReference a WebTiledLayer gets no TileInfo at all.
        assertNull(((WebTiledLayer) base.get(1)).getTileInfo());
        // On a map view the vector tiled layer is built from a VectorTileCache at the URL, which
        // is why its own URL is null.
        assertEquals("http://h/v", ((ArcGISVectorTiledLayer) base.get(3)).getVectorTileCache().getPath());
        assertEquals("roads", ((WmtsLayer) base.get(4)).getLayerInfo().getId());
        // The Tianditu layer gets a connection timeout of 1000 even though the request asks for
        // none.
        assertEquals(1000, base.get(5).getRequestConfiguration().getConnectionTimeout());
    }

    @Test
    public void addLayerOnMapOrdersByIndexAndRemoveLayerDropsOne() {
        MapView mapView = mapView("lt-5");
        // Requested out of order with indexes 1 to 6, where 'm' and 'v' share 2. The raster spec
        // carries a mosaic rule, and some specs carry scale limits.
        call("addLayer", "['lt-5', {'baseLayers': [{'id': 't', 'type': 'ArcGISTiledLayer', 'url': 'http://h/t', 'index': 3, 'maxScale': 1000},"
                + "{'id': 'r', 'type': 'ImageServiceRaster', 'url': 'http://h/r', 'index': 1, 'mosaicRule': {'where': 'year = 2020'}},"
                + "{'id': 'm', 'type': 'WmtsLayer', 'url': " + WMTS + ", 'index': 2},"
                + "{'id': 'b', 'type': 'BundleLayer', 'url': '/data/bundles', 'index': 6, 'minScale': 800000},"
                + "{'id': 'd', 'type': 'TDTWebTiledLayer', 'url': 'http://h/{level}', 'index': 5, 'maxScale': 2000},"
                + "{'id': 'w', 'type': 'WebTiledLayer', 'url': 'http://h/w', 'index': 4},"
                + "{'id': 'v', 'type': 'ArcGISVectorTiledLayer', 'url': 'http://h/v', 'index': 2}]}]");
        LayerList layers = mapView.getMap().getOperationalLayers();
        // Layers sort by ascending index from bottom to top. The tie at index 2 keeps request
        // order, so 'm' comes before 'v'. ImageServiceRaster becomes a RasterLayer.
        assertEquals(Arrays.asList("r RasterLayer http://h/r", "m WmtsLayer null", "v ArcGISVectorTiledLayer http://h/v",
                "t ArcGISTiledLayer http://h/t", "w WebTiledLayer http://h/w", "d TiandituLayer http://h/{level}",
                "b BundleLayer null"), describe(layers));
        // The mosaic rule's where clause reaches the raster.
        assertEquals("year = 2020", ((RasterLayer) layers.get(0)).getRaster().getMosaicRule().getWhereClause());
        // Position 3 is 't' (maxScale 1000), 5 is 'd' (maxScale 2000) and 6 is 'b' (minScale
        // 800000).
        assertEquals(Arrays.asList(1000.0, 2000.0, 800000.0),
                Arrays.asList(layers.get(3).getMaxScale(), layers.get(5).getMaxScale(), layers.get(6).getMinScale()));

        // Index 0 (or none): on top, in request order.
        call("addLayer", "['lt-5', {'baseLayers': [{'id': 'o', 'type': 'OpenStreetMapLayer'},"
                + "{'id': 'i', 'type': 'ArcGISMapImageLayer', 'url': 'http://h/i'}, {'id': 'u', 'type': 'Other'}]}]");
        // Removing 't' shifts the later layers down rather than leaving a gap.
        call("removeLayer", "['lt-5', 't']");
        // An unknown id changes nothing and raises no error.
        call("removeLayer", "['lt-5', 'no-such-layer']");
        // The index-less batch 'o', 'i', 'u' went above 'b' in request order, which puts 'u' at
        // position 8.
        assertEquals(Arrays.asList("r", "m", "v", "w", "d", "b", "o", "i", "u"),
                layers.stream().map(Layer::getId).collect(Collectors.toList()));
        // 'u', with type Other, became a tiled layer on the fallback URL.
        assertEquals(ArcgisMapHelper.TiledLayerUrl, layers.get(8).getUri());

        // A WMTS service that fails to load adds no layer; a later layer with a larger index goes on top.
        call("addLayer", "['lt-5', {'baseLayers': [{'id': 'x', 'type': 'WmtsLayer', 'url': 'file:///no/such/wmts.xml', 'index': 7},"
                + "{'id': 'a', 'type': 'ArcGISTiledLayer', 'url': 'http://h/a', 'index': 8}]}]");
        // 'x' never loaded, so it is absent. 'a', with index 8, lands on top, after every earlier
        // layer.
        assertEquals(Arrays.asList("r", "m", "v", "w", "d", "b", "o", "i", "u", "a"),
                layers.stream().map(Layer::getId).collect(Collectors.toList()));
    }

    @Test
    public void bundleLayerReadsTilesFromBundleFiles() throws Exception {
        // Level 5, rows 256-383, columns 128-255: named R<first row>C<first column>, a 64-byte header, 8-byte
        // entries indexed (row - 256) * 128 + (column - 128) holding the tile offset, its length before it.
        File level = folder.newFolder("L05");
        // Offset of the first tile's data: past the 64-byte header and the 128 x 128 index of
        // 8-byte entries (64 + 131072 = 131136), plus 4 for the length that precedes the data,
        // giving 131140.
        int at = 64 + 128 * 128 * 8 + 4;
        // The ten spare bytes hold the first 3-byte tile, the second tile's 4-byte length and the
        // second tile's 3 bytes: 3 + 4 + 3 = 10.
        ByteBuffer bundle = ByteBuffer.allocate(at + 10).order(ByteOrder.LITTLE_ENDIAN);
        // Writes tiles for rows 300 and 301 at column 130. at advances by 7: three data bytes plus
        // the next length.
        for (int row = 300; row <= 301; row++, at += 7) {
            // For row 300 the index entry sits at 64 + ((300 - 256) x 128 + 2) x 8 = 45136 and
            // holds the data offset. The length 3 goes just before the data, which is the row's
            // low byte, then 1, then a 0 left over from allocation.
            bundle.putInt(64 + ((row - 256) * 128 + 2) * 8, at).putInt(at - 4, 3).put(at, (byte) row).put(at + 1, (byte) 1);
        }
        // R0100C0080 is hexadecimal for 256 and 128, the first row and column that the bundle
        // covers.
        Files.write(new File(level, "R0100C0080.bundle").toPath(), bundle.array());
        String dir = folder.getRoot().getPath();
        MapView mapView = mapView("lt-27b");
        call("addLayer", "['lt-27b', {'baseLayers': [{'id': 'web', 'type': 'BundleLayer', 'url': '" + dir + "'},"
                + "{'id': 'cgcs', 'type': 'BundleLayer', 'url': '" + dir + "', 'spatialReference': {'wkid': 4490}}]}]");
        BundleLayer web = (BundleLayer) mapView.getMap().getOperationalLayers().get(0);
        BundleLayer cgcs = (BundleLayer) mapView.getMap().getOperationalLayers().get(1);
        // TileKey takes level, column and row. Column 130 is entry 2 within the bundle, which
        // matches the + 2 above.
        assertArrayEquals(new byte[]{(byte) 300, 1, 0}, web.getTile(new TileKey(5, 130, 300)));
        assertArrayEquals(new byte[]{(byte) 301, 1, 0}, web.getTile(new TileKey(5, 130, 301)));
        // For wkid 4490 the folder level is one above the key level.
        assertArrayEquals(new byte[]{(byte) 301, 1, 0}, cgcs.getTile(new TileKey(4, 130, 301)));
        // No L06 folder exists, so a missing tile comes back as an empty array, not null.
        assertArrayEquals(new byte[0], web.getTile(new TileKey(6, 130, 300)));
    }

    @Test
    public void tiandituLayerFetchesTilesFromItsUrlTemplate() throws Exception {
        // The handler echoes the request path, so the tile bytes show which URL was fetched.
        String url = serve("/tdt/", exchange -> {
            byte[] body = ("tile " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }) + "/tdt/{level}/{row}/{col}";
        MapView mapView = mapView("lt-27t");
        call("addLayer", "['lt-27t', {'baseLayers': [{'id': 'tdt', 'type': 'TDTWebTiledLayer', 'url': '" + url + "'}]}]");
        TiandituLayer layer = (TiandituLayer) mapView.getMap().getOperationalLayers().get(0);
        // Level 2, column 9, row 5.
        TileKey key = new TileKey(2, 9, 5);
        // The URL level is the key level plus one (2 becomes 3), and the row comes before the
        // column, as the template orders them.
        assertEquals(url.replace("{level}/{row}/{col}", "3/5/9"), layer.getTileUrl(key));
        // getTile fetches that URL and returns the response body as it was sent.
        assertEquals("tile /tdt/3/5/9", new String(layer.getTile(key), StandardCharsets.UTF_8));
    }
}

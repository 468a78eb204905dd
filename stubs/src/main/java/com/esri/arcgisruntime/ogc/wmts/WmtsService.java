/* Stand-in for the ArcGIS Runtime SDK (not available here): a WMTS service. Loading reads the capabilities
   document at the service URL (http(s) or file) and lists one WmtsLayerInfo per <Layer> of its <Contents>;
   it fails (FAILED_TO_LOAD) when the document cannot be read or is not WMTS capabilities. */
package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.loadable.LoadableBase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class WmtsService extends LoadableBase {
    private static final int TIMEOUT_MS = 15000;
    private final String uri;
    private WmtsServiceInfo serviceInfo;

    public WmtsService(String uri) {
        this.uri = uri;
    }

    /** Null until the service has loaded. */
    public WmtsServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @Override
    protected void load() throws Exception {
        URLConnection connection = new URL(uri).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        Document document;
        try (InputStream in = connection.getInputStream()) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        if (!"Capabilities".equals(localName(document.getDocumentElement()))) {
            throw new IOException("Not a WMTS capabilities document: " + uri);
        }
        List<WmtsLayerInfo> infos = new ArrayList<>();
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Node layer = elements.item(i);
            if ("Layer".equals(localName(layer)) && "Contents".equals(localName(layer.getParentNode()))) {
                infos.add(new WmtsLayerInfo(childText(layer, "Identifier")));
            }
        }
        serviceInfo = new WmtsServiceInfo(infos);
    }

    /** The element name without its namespace prefix (the parser is not namespace aware). */
    private static String localName(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static String childText(Node parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(child))) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }
}

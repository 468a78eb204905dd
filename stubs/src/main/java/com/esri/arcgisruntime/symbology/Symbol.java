/* Stand-in for the ArcGIS Runtime SDK (not available here): base of all symbols (nothing is drawn here). */
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}

/* Stand-in for the ArcGIS Runtime SDK's native library libc++_shared_arcgis.so: an empty shared
 * library, so that ArcgisMapPackage's System.loadLibrary("c++_shared_arcgis") runs unchanged. */

/* Stand-in for geopackage-android 4.0 (not served for that line): gives a GeoPackageManager for the app context. */
package mil.nga.geopackage;

import android.content.Context;

public class GeoPackageFactory {

    public static GeoPackageManager getManager(Context context) {
        return new GeoPackageManager(context);
    }
}

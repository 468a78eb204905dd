/* Stand-in for geopackage-android 4.0 (not served for that line): gives the R-tree index DAO of a feature table. */
package mil.nga.geopackage.extension.rtree;

import mil.nga.geopackage.GeoPackage;

public class RTreeIndexExtension {

    private final GeoPackage geoPackage;

    public RTreeIndexExtension(GeoPackage geoPackage) {
        this.geoPackage = geoPackage;
    }

    public RTreeIndexTableDao getTableDao(String featureTable) {
        return new RTreeIndexTableDao(geoPackage.getFeatureDao(featureTable));
    }
}

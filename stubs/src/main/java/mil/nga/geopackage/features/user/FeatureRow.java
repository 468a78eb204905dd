/* Stand-in for geopackage-android 4.0 (not served for that line): one feature row's values by geopackage-core's FeatureColumns. */
package mil.nga.geopackage.features.user;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.sf.Geometry;

public class FeatureRow {

    private final FeatureColumns columns;
    private final Object[] values;

    FeatureRow(FeatureColumns columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    public FeatureColumns getColumns() {
        return columns;
    }

    public Object getValue(String columnName) {
        return values[columns.getColumnIndex(columnName)];
    }

    /** The geometry data, or null when the geometry column was not queried or is null. */
    public GeoPackageGeometryData getGeometry() {
        return columns.hasGeometryColumn() ? (GeoPackageGeometryData) values[columns.getGeometryIndex()] : null;
    }

    public Geometry getGeometryValue() {
        GeoPackageGeometryData data = getGeometry();
        return data == null ? null : data.getGeometry();
    }
}

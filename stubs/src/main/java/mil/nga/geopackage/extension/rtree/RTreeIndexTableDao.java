/*
 * Stand-in for geopackage-android 4.0 (not served for that line; its R-tree queries need a native
 * SQLite): features indexed in rtree_<table>_<geometry column>, queried through sqlite-jdbc.
 */
package mil.nga.geopackage.extension.rtree;

import mil.nga.geopackage.BoundingBox;
import mil.nga.geopackage.features.user.FeatureCursor;
import mil.nga.geopackage.features.user.FeatureDao;
import mil.nga.sf.proj.Projection;
import mil.nga.sf.proj.ProjectionFactory;

/**
 * Every queryFeatures builds one SQL filter: the primary key IN the ids of rtree_<table>_<geometry
 * column>, narrowed to entries intersecting any given box, a Projection first moving that box into
 * the table's SRS, and the where clause ANDed in parentheses.
 */
public class RTreeIndexTableDao {

    private final FeatureDao featureDao;

    RTreeIndexTableDao(FeatureDao featureDao) {
        this.featureDao = featureDao;
    }

    public FeatureCursor queryFeatures(String where) {
        return query(null, null, where);
    }

    public FeatureCursor queryFeatures(String[] columns, String where) {
        return query(columns, null, where);
    }

    public FeatureCursor queryFeatures(BoundingBox boundingBox, String where) {
        return query(null, boundingBox, where);
    }

    public FeatureCursor queryFeatures(String[] columns, BoundingBox boundingBox, String where) {
        return query(columns, boundingBox, where);
    }

    public FeatureCursor queryFeatures(BoundingBox boundingBox, Projection projection, String where) {
        return query(null, toTableSrs(boundingBox, projection), where);
    }

    public FeatureCursor queryFeatures(String[] columns, BoundingBox boundingBox, Projection projection, String where) {
        return query(columns, toTableSrs(boundingBox, projection), where);
    }

    private BoundingBox toTableSrs(BoundingBox boundingBox, Projection projection) {
        Projection tableProjection = ProjectionFactory.getProjection(featureDao.getSrsId());
        if (projection.equals(tableProjection)) {
            return boundingBox;
        }
        return boundingBox.transform(projection.getTransformation(tableProjection));
    }

    /** Features with an R-tree entry (whose box intersects the given one, if any) passing the where clause. */
    private FeatureCursor query(String[] columns, BoundingBox box, String where) {
        String rtree = FeatureDao.quote("rtree_" + featureDao.getTableName() + "_" + featureDao.getGeometryColumnName());
        StringBuilder sql = new StringBuilder(FeatureDao.quote(featureDao.getPkColumnName()))
                .append(" IN (SELECT id FROM ").append(rtree);
        Object[] args = new Object[0];
        if (box != null) {
            sql.append(" WHERE minx <= ? AND maxx >= ? AND miny <= ? AND maxy >= ?");
            args = new Object[]{box.getMaxLongitude(), box.getMinLongitude(), box.getMaxLatitude(), box.getMinLatitude()};
        }
        sql.append(")");
        if (where != null && !where.isEmpty()) {
            sql.append(" AND (").append(where).append(")");
        }
        return featureDao.query(columns, sql.toString(), args);
    }
}

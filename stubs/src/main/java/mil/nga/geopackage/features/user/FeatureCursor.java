/* Stand-in for geopackage-android 4.0 (not served for that line): walks the rows of a sqlite-jdbc result set. */
package mil.nga.geopackage.features.user;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import mil.nga.geopackage.GeoPackageException;
import mil.nga.geopackage.geom.GeoPackageGeometryData;

public class FeatureCursor {

    private final FeatureColumns columns;
    private final PreparedStatement statement;
    private final ResultSet resultSet;
    private FeatureRow row;

    FeatureCursor(FeatureColumns columns, PreparedStatement statement, ResultSet resultSet) {
        this.columns = columns;
        this.statement = statement;
        this.resultSet = resultSet;
    }

    public boolean moveToNext() {
        try {
            row = resultSet.next() ? readRow() : null;
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to read feature row", e);
        }
        return row != null;
    }

    /** Each value typed by its column; the geometry column's blob decoded by geopackage-core. */
    private FeatureRow readRow() throws SQLException {
        Object[] values = new Object[columns.columnCount()];
        for (int i = 0; i < values.length; i++) {
            int index = i + 1;
            if (resultSet.getObject(index) == null) {
                continue;
            }
            switch (columns.getColumn(i).getDataType()) {
                case BOOLEAN:
                    values[i] = resultSet.getLong(index) != 0;
                    break;
                // Every integer type is read as a Long here, while geopackage-android gives
                // TINYINT a Byte, SMALLINT a Short and MEDIUMINT an Integer.
                case TINYINT:
                case SMALLINT:
                case MEDIUMINT:
                case INT:
                case INTEGER:
                    values[i] = resultSet.getLong(index);
                    break;
                // FLOAT is read as a Double here, while the library reads FLOAT columns as a
                // Float.
                case FLOAT:
                case DOUBLE:
                case REAL:
                    values[i] = resultSet.getDouble(index);
                    break;
                case BLOB:
                    byte[] bytes = resultSet.getBytes(index);
                    values[i] = i == columns.getGeometryIndex() ? new GeoPackageGeometryData(bytes) : bytes;
                    break;
                default:
                    values[i] = resultSet.getString(index);
            }
        }
        return new FeatureRow(columns, values);
    }

    public FeatureRow getRow() {
        return row;
    }

    public GeoPackageGeometryData getGeometry() {
        return row == null ? null : row.getGeometry();
    }

    public void close() {
        close(statement);
    }

    static void close(PreparedStatement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to close feature query", e);
        }
    }
}

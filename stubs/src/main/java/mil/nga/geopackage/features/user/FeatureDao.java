/* Stand-in for geopackage-android 4.0 (not served for that line): a feature table read through sqlite-jdbc, its columns built with geopackage-core's FeatureColumn. */
package mil.nga.geopackage.features.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import mil.nga.geopackage.GeoPackageException;
import mil.nga.geopackage.db.GeoPackageDataType;
import mil.nga.sf.GeometryType;

public class FeatureDao {

    private final Connection connection;
    private final String tableName;
    private final String geometryColumnName;
    private final GeometryType geometryType;
    private final long srsId;
    private final FeatureColumns columns;

    /** Reads the geometry column from gpkg_geometry_columns and the other columns from the table. */
    public FeatureDao(Connection connection, String tableName) {
        this.connection = connection;
        this.tableName = tableName;
        try {
            try (PreparedStatement st = connection.prepareStatement("SELECT column_name, geometry_type_name, srs_id"
                    + " FROM gpkg_geometry_columns WHERE table_name = ?")) {
                st.setString(1, tableName);
                try (ResultSet rs = st.executeQuery()) {
                    if (!rs.next()) {
                        throw new GeoPackageException("No geometry column for table " + tableName);
                    }
                    geometryColumnName = rs.getString(1);
                    geometryType = GeometryType.fromName(rs.getString(2).toUpperCase(Locale.ROOT));
                    srsId = rs.getLong(3);
                }
            }
            List<FeatureColumn> list = new ArrayList<>();
            try (PreparedStatement st = connection.prepareStatement(
                    "SELECT name, type, pk FROM pragma_table_info(?) ORDER BY cid")) {
                st.setString(1, tableName);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        String name = rs.getString(1);
                        int index = list.size();
                        if (name.equals(geometryColumnName)) {
                            list.add(FeatureColumn.createGeometryColumn(index, name, geometryType));
                        } else if (rs.getInt(3) > 0) {
                            list.add(FeatureColumn.createPrimaryKeyColumn(index, name));
                        } else {
                            list.add(FeatureColumn.createColumn(index, name, dataType(rs.getString(2))));
                        }
                    }
                }
            }
            columns = new FeatureColumns(tableName, geometryColumnName, list);
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to read feature table " + tableName, e);
        }
    }

    /** The GeoPackage type for a declared SQLite column type, by SQLite's affinity rules when not a GeoPackage name. */
    private static GeoPackageDataType dataType(String declared) {
        String type = declared == null ? "" : declared.toUpperCase(Locale.ROOT);
        int paren = type.indexOf('(');
        if (paren >= 0) {
            type = type.substring(0, paren).trim();
        }
        GeoPackageDataType dataType = GeoPackageDataType.findName(type);
        if (dataType != null) {
            return dataType;
        } else if (type.contains("INT")) {
            return GeoPackageDataType.INTEGER;
        } else if (type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) {
            return GeoPackageDataType.TEXT;
        } else if (type.isEmpty() || type.contains("BLOB")) {
            return GeoPackageDataType.BLOB;
        }
        return GeoPackageDataType.DOUBLE;
    }

    public String getTableName() {
        return tableName;
    }

    public String getGeometryColumnName() {
        return geometryColumnName;
    }

    public String getPkColumnName() {
        return columns.getPkColumnName();
    }

    public List<FeatureColumn> getColumns() {
        return columns.getColumns();
    }

    public long getSrsId() {
        return srsId;
    }

    public GeometryType getGeometryType() {
        return geometryType;
    }

    /**
     * Rows of the given columns (all when null) matching the where clause, whose "?" take the
     * arguments in order.
     */
    public FeatureCursor query(String[] columnNames, String where, Object[] args) {
        FeatureColumns queried = columns;
        if (columnNames != null) {
            List<FeatureColumn> list = new ArrayList<>();
            for (String name : columnNames) {
                FeatureColumn column = columns.getColumn(name).copy();
                column.resetIndex();
                list.add(column);
            }
            queried = new FeatureColumns(tableName, geometryColumnName, list, true);
        }
        // Unlike the library, which treats a null where clause as no filter, this stub writes
        // where into the SQL as it stands, and it reads args.length, so both must be non-null.
        String sql = "SELECT " + Arrays.stream(queried.getColumnNames()).map(FeatureDao::quote)
                .collect(Collectors.joining(", ")) + " FROM " + quote(tableName) + " WHERE " + where;
        PreparedStatement st = null;
        try {
            st = connection.prepareStatement(sql);
            // Arguments bind as objects, so the doubles of an R-tree box stay numbers, while the
            // library's query methods take their where arguments as strings.
            for (int i = 0; i < args.length; i++) {
                st.setObject(i + 1, args[i]);
            }
            return new FeatureCursor(queried, st, st.executeQuery());
        } catch (SQLException e) {
            FeatureCursor.close(st);
            throw new GeoPackageException("Failed to query feature table " + tableName, e);
        }
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}

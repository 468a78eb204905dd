/* Stand-in for geopackage-android 4.0 (not served for that line): an open GeoPackage, read through sqlite-jdbc. */
package mil.nga.geopackage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mil.nga.geopackage.features.user.FeatureDao;

/**
 * A concrete class here, while in geopackage-android GeoPackage is an interface and GeoPackageImpl
 * is its implementation.
 */
public class GeoPackage {

    private final String name;
    private final Connection connection;

    GeoPackage(String name, Connection connection) {
        this.name = name;
        this.connection = connection;
    }

    /** Tables that gpkg_contents lists with data type "features". */
    public List<String> getFeatureTables() {
        List<String> tables = new ArrayList<>();
        try (PreparedStatement st = connection.prepareStatement(
                "SELECT table_name FROM gpkg_contents WHERE data_type = ?")) {
            st.setString(1, "features");
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    tables.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to read feature tables of " + name, e);
        }
        return tables;
    }

    public FeatureDao getFeatureDao(String tableName) {
        return new FeatureDao(connection, tableName);
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to close " + name, e);
        }
    }
}

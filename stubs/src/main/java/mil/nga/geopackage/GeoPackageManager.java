/* Stand-in for geopackage-android 4.0 (not served for that line): GeoPackage files kept in the app's databases folder, opened with sqlite-jdbc. */
package mil.nga.geopackage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GeoPackageManager {

    private final Context context;

    GeoPackageManager(Context context) {
        this.context = context;
    }

    /** Names of the databases in the app's databases folder, journal files left out. */
    public List<String> databases() {
        List<String> names = new ArrayList<>();
        String[] files = context.databaseList();
        if (files != null) {
            for (String name : files) {
                if (!name.endsWith("-journal") && !name.endsWith("-wal") && !name.endsWith("-shm")) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** Copies the file into the databases folder under its name without extension. */
    public boolean importGeoPackage(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File target = context.getDatabasePath(name);
        try {
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens an imported database, or returns null when there is none of that name. */
    public GeoPackage open(String name) {
        File file = context.getDatabasePath(name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new GeoPackage(name, DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath()));
        } catch (SQLException e) {
            throw new GeoPackageException("Failed to open GeoPackage " + name, e);
        }
    }
}

package me.ixretia.madFrameProtect.d;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.ixretia.madFrameProtect.MadFrameProtect;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Manages the SQLite database for storing protected frame data.
 */
public class FrameDatabase {

    private final MadFrameProtect plugin;
    private final File databaseFile;
    /**
     * Guarded by this object's monitor: connect and disconnect are synchronized, and the async
     * writers lock this before use. The value is null before connect and after disconnect.
     */
    private Connection connection;

    /**
     * Constructs a new FrameDatabase instance.
     *
     * @param plugin The main plugin instance.
     */
    public FrameDatabase(final MadFrameProtect plugin) {
        this.plugin = plugin;
        this.databaseFile = new File(plugin.getDataFolder(), "protected_frames.db");
    }

    /**
     * Establishes a connection to the SQLite database and initializes the table.
     */
    public final synchronized void connect() {
        // The data folder is created first because the SQLite driver does not create missing
        // parent directories for the database file.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        try {
            // If the driver class is missing, the exception lands in the outer catch and
            // connection stays null. The async writers then return without writing.
            Class.forName("org.sqlite.JDBC");
            this.connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile.getAbsolutePath());
            
            // frameUUID is the primary key, so each frame has at most one row, and INSERT OR
            // REPLACE depends on that. The world column may be null and is not read back by
            // loadProtectedFrames.
            String sql = "CREATE TABLE IF NOT EXISTS protected_frames (" +
                    "frameUUID VARCHAR(36) PRIMARY KEY, " +
                    "ownerUUID VARCHAR(36) NOT NULL," +
                    "world VARCHAR(20)" +
                    ");";

            // Use a try-with-resources block for the statement.
            try (Statement statement = this.connection.createStatement()) {
                statement.execute(sql);
            } catch (SQLException e) {
                // A failure here is logged and connect carries on. The success line below is still
                // logged.
                plugin.getLogger().log(Level.SEVERE, "Error occurred while trying to create the table database", e);
            }
            
            plugin.getLogger().info("Database connected successfully.");
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error while connecting to database: ", e);
        }
    }

    /**
     * Loads all protected frame data from the database.
     *
     * @return A map of frame UUIDs to owner UUIDs.
     */
    public final Map<UUID, UUID> loadProtectedFrames() {
        // The map is never null: it is empty on a query error and has no rows from an empty table.
        // A row with a malformed UUID is skipped on its own without stopping the loop.
        Map<UUID, UUID> protectedFrames = new HashMap<>();
        String sql = "SELECT frameUUID, ownerUUID FROM protected_frames;";

        // This expects connect() to have run first.
        try (Statement statement = this.connection.createStatement();
             ResultSet results = statement.executeQuery(sql)) {
            while (results.next()) {
                try {
                    UUID frameUUID = UUID.fromString(results.getString("frameUUID"));
                    UUID ownerUUID = UUID.fromString(results.getString("ownerUUID"));
                    protectedFrames.put(frameUUID, ownerUUID);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Detected an invalid UUID from database");
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while loading item frames from the database", e);
        }
        return protectedFrames;
    }

    /**
     * Saves a protected frame's data to the database.
     *
     * @param frameUUID The UUID of the item frame.
     * @param ownerUUID The UUID of the owner.
     * @param world the world where the item frame is located.
     */
    public final void saveFrame(final UUID frameUUID, final UUID ownerUUID, final World world) {
        // The write runs on a scheduler worker thread so the caller's thread does not wait on disk
        // I/O.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // A second save for the same frame replaces its owner and world rather than adding a
            // row.
            String sql = "INSERT OR REPLACE INTO protected_frames (frameUUID, ownerUUID, world) VALUES (?, ?, ?);";
            // This lock serializes the write with disconnect. A task that runs after disconnect
            // sees null and drops its write without logging.
            synchronized (this) {
                if (connection == null) return;
                // PreparedStatement also implements AutoCloseable and should be in the try block.
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    statement.setString(1, frameUUID.toString());
                    statement.setString(2, ownerUUID.toString());
                    statement.setString(3, world.getName());
                    statement.executeUpdate();
                } catch (SQLException e) {
                    plugin.getLogger().log(Level.SEVERE, "Error occurred while trying to save item frame" + frameUUID, e);
                }
            }
        });
    }

    /**
     * Removes a frame's protection data from the database.
     *
     * @param frameUUID The UUID of the frame to remove.
     */
    public final void removeFrame(final UUID frameUUID) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String sql = "DELETE FROM protected_frames WHERE frameUUID = ?;";
            synchronized (this) {
                // Same rule as saveFrame: a removal queued after disconnect is dropped. Deleting
                // an id that has no row affects zero rows and raises no error.
                if (connection == null) return;
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    statement.setString(1, frameUUID.toString());
                    statement.executeUpdate();
                } catch (SQLException e) {
                    plugin.getLogger().log(Level.SEVERE, "Error while removing frame " + frameUUID + ":\n", e);
                }
            }
        });
    }

    /**
     * Closes the database connection.
     */
    public final synchronized void disconnect() {
        if (this.connection != null) {
            try {
                this.connection.close();
                plugin.getLogger().info("Database connection closed");
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Error while trying to close the database", e);
            } finally {
                // The field is cleared in finally, so even a failed close counts as disconnected
                // and later tasks stop at their null check.
                this.connection = null;
            }
        }
    }
}

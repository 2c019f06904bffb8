/*
 * Counts, lists and replaces the stored plugins.
 */
package com.obtebex.cuae.db.creditunion.plugins;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface PluginsDao {

    @Query("SELECT COUNT(*) FROM plugins")
    int getPluginsCount();

    /**
     * Among rows flagged startup, returns the one with the smallest id, or null if no row is
     * flagged.
     */
    @Query("SELECT * FROM plugins WHERE startup = 1 ORDER BY id LIMIT 1")
    PluginEntity getStartupPlugin();

    @Query("SELECT * FROM plugins ORDER BY id")
    List<PluginEntity> getAllPlugins();

    @Query("DELETE FROM plugins")
    void deleteAll();

    @Insert
    void insertAll(List<PluginEntity> plugins);

    /**
     * Delete and insert share one transaction, so a failed insert restores the old plugins.
     */
    @Transaction
    default void replaceAll(List<PluginEntity> plugins) {
        deleteAll();
        insertAll(plugins);
    }
}

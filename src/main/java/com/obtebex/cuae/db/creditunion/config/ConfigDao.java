/*
 * Reads and writes the four config tables, each treated as holding a single row.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ConfigDao {

    /**
     * LIMIT 1 returns one row, or null when the table is empty.
     */
    @Query("SELECT * FROM mobile_app_settings LIMIT 1")
    MobileAppSettingsEntity getMobileAppSettings();

    @Query("SELECT * FROM mobile_banking LIMIT 1")
    MobileBankingEntity getMobileBanking();

    @Query("SELECT * FROM touch_id LIMIT 1")
    TouchIDEntity getTouchID();

    @Query("SELECT * FROM rdc_settings LIMIT 1")
    RDCSettingsEntity getRDCSettings();

    /**
     * Inserts all four in one call. REPLACE overwrites a row with the same id, so entities left at
     * id 0 keep one row per table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(MobileAppSettingsEntity settings, MobileBankingEntity mobileBanking, TouchIDEntity touchID, RDCSettingsEntity rdcSettings);
}

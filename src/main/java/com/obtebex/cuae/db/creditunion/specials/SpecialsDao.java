/*
 * Lists specials by cmsId and swaps the whole table.
 */
package com.obtebex.cuae.db.creditunion.specials;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface SpecialsDao {

    @Query("SELECT * FROM specials ORDER BY cmsId")
    List<SpecialEntity> getAllSpecials();

    @Query("DELETE FROM specials")
    void deleteAll();

    @Insert
    void insertAll(List<SpecialEntity> specials);

    /**
     * One transaction, so a duplicate cmsId in the list rolls back the delete and the old specials
     * remain.
     */
    @Transaction
    default void replaceAll(List<SpecialEntity> specials) {
        deleteAll();
        insertAll(specials);
    }
}

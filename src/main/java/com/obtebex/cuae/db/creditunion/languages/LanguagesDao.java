/*
 * Looks up stored languages and swaps the whole list.
 */
package com.obtebex.cuae.db.creditunion.languages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface LanguagesDao {

    /**
     * Returns null when no language has exactly that name.
     */
    @Query("SELECT * FROM languages WHERE name = :name LIMIT 1")
    LanguageEntity getLanguageByName(String name);

    @Query("SELECT * FROM languages ORDER BY id")
    List<LanguageEntity> getAllLanguages();

    @Query("DELETE FROM languages")
    void deleteAll();

    @Insert
    void insertAll(List<LanguageEntity> languages);

    /**
     * Delete and insert run in one transaction, so a failing insert, such as one with a duplicate
     * id, rolls back the delete.
     */
    @Transaction
    default void replaceAll(List<LanguageEntity> languages) {
        deleteAll();
        insertAll(languages);
    }
}

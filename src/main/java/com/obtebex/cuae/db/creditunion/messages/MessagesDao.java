/*
 * Reads messages in insertion order and swaps the whole table.
 */
package com.obtebex.cuae.db.creditunion.messages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface MessagesDao {

    @Query("SELECT * FROM messages ORDER BY localId")
    List<MessageEntity> getAllMessages();

    @Query("DELETE FROM messages")
    void deleteAll();

    @Insert
    void insertAll(List<MessageEntity> messages);

    /**
     * Delete and insert commit together, so a failure keeps the previous messages.
     */
    @Transaction
    default void replaceAll(List<MessageEntity> messages) {
        deleteAll();
        insertAll(messages);
    }
}

/*
 * Room database definition that lists the eight stored tables. It gives one DAO per area: plugins,
 * languages, messages, specials, and the four config tables grouped under ConfigDao.
 */
package com.obtebex.cuae.db.creditunion;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.db.creditunion.config.RDCSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.TouchIDEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.messages.MessageEntity;
import com.obtebex.cuae.db.creditunion.messages.MessagesDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;

/**
 * Every entity class listed here becomes a table, and a DAO can only query tables named in this
 * list.
 */
@Database(entities = {PluginEntity.class, LanguageEntity.class, MessageEntity.class, SpecialEntity.class,
        MobileAppSettingsEntity.class, MobileBankingEntity.class, TouchIDEntity.class, RDCSettingsEntity.class},
        version = 1, exportSchema = false)
public abstract class CreditUnionDatabase extends RoomDatabase {

    // File name of the database on the device. Changing it opens a new, empty file.
    public static final String NAME = "credit_union.db";

    public abstract PluginsDao pluginsDao();

    public abstract LanguagesDao languagesDao();

    public abstract MessagesDao messagesDao();

    public abstract SpecialsDao specialsDao();

    public abstract ConfigDao configDao();
}

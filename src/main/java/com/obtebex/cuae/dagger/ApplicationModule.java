/*
 * Supplies the Context and a single Room database. It also exposes each DAO of that database as
 * its own binding, so classes can inject DAOs directly.
 */
package com.obtebex.cuae.dagger;

import android.content.Context;

import androidx.room.Room;

import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.messages.MessagesDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        // Returns the context given at construction. CreditUnionApplication passes the application
        // object here.
        return context;
    }

    @Provides
    @Singleton
    CreditUnionDatabase provideDatabase(Context context) {
        // allowMainThreadQueries lets the DAOs be called synchronously on the UI thread without
        // Room throwing.
        return Room.databaseBuilder(context, CreditUnionDatabase.class, CreditUnionDatabase.NAME)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * These providers are unscoped, but each call asks the same singleton database for its DAO.
     */
    @Provides
    PluginsDao providePluginsDao(CreditUnionDatabase database) {
        return database.pluginsDao();
    }

    @Provides
    LanguagesDao provideLanguagesDao(CreditUnionDatabase database) {
        return database.languagesDao();
    }

    @Provides
    MessagesDao provideMessagesDao(CreditUnionDatabase database) {
        return database.messagesDao();
    }

    @Provides
    SpecialsDao provideSpecialsDao(CreditUnionDatabase database) {
        return database.specialsDao();
    }

    @Provides
    ConfigDao provideConfigDao(CreditUnionDatabase database) {
        return database.configDao();
    }
}

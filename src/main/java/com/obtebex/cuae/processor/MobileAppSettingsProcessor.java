/*
 * Injectable wrapper that reads the mobile app settings entity from ConfigDao on every call. It
 * keeps no cache, so each call reflects the current database contents.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;

import javax.inject.Inject;

public class MobileAppSettingsProcessor {

    private final ConfigDao configDao;

    @Inject
    public MobileAppSettingsProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    /**
     * Each call queries ConfigDao again; save the result if it is needed more than once.
     */
    public MobileAppSettingsEntity getMobileAppSettings() {
        return configDao.getMobileAppSettings();
    }
}

/*
 * Injectable wrapper that reads the mobile banking entity from ConfigDao each time it is asked. It
 * holds no state of its own.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;

import javax.inject.Inject;

public class MobileBankingProcessor {

    private final ConfigDao configDao;

    @Inject
    public MobileBankingProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    public MobileBankingEntity getMobileBanking() {
        return configDao.getMobileBanking();
    }
}

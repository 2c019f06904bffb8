package com.obtebex.cuae.processor;

import javax.inject.Inject;

/**
 * The security configuration handed to plugin look-ups.
 */
public class SecurityConfigProcessor {

    @Inject
    public SecurityConfigProcessor() {
    }
}

/*
 * Injectable type with no state or behaviour; PluginMapper's two-argument getPlugin accepts one as
 * a parameter.
 */
package com.obtebex.cuae.processor;

import javax.inject.Inject;

public class SecurityConfigProcessor {

    @Inject
    public SecurityConfigProcessor() {
    }
}

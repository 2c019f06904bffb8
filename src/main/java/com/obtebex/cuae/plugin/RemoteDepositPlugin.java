/*
 * Plugin fixed to RDCLoginFragment and its TAG; PluginMapper returns it for "remote_deposits".
 */
package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;

public class RemoteDepositPlugin extends Plugin {

    public RemoteDepositPlugin() {
        super(RDCLoginFragment.class, RDCLoginFragment.TAG);
    }
}

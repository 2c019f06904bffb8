package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.messages.MessagesFragment;

public class MessagesPlugin extends Plugin {

    public MessagesPlugin() {
        super(MessagesFragment.class, MessagesFragment.TAG);
    }
}

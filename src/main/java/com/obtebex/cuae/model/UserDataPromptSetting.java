package com.obtebex.cuae.model;

/**
 * Whether the app asks new users about themselves at start-up.
 */
public enum UserDataPromptSetting {
    NONE, OPTIONAL
}

/*
 * Two-value setting: NONE or OPTIONAL, with ordinals 0 and 1 in declaration order.
 */
package com.obtebex.cuae.model;

public enum UserDataPromptSetting {
    NONE, OPTIONAL
}

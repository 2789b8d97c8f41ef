/*
 * Wraps a refused Permissions entry with a do-not-ask flag, which BaseActivity sets when the
 * rationale check is false after denial and uses to choose which entries go to the settings
 * dialog.
 */
package com.galsalor.xiaodinganfang.base;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DeniedPermissions implements Serializable {
    private final Permissions permissions;
    /**
     * False by default, so a plain denial leaves it unset.
     */
    private boolean doNotAsk = false;

    public DeniedPermissions(@NonNull Permissions permissions) {
        this.permissions = permissions;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public boolean isDoNotAsk() {
        return doNotAsk;
    }

    public void setDoNotAsk(boolean doNotAsk) {
        this.doNotAsk = doNotAsk;
    }
}

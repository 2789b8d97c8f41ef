/*
 * Pairs an Android permission string with the display name shown in the settings dialog.
 * BaseActivity checks and requests by the string, and uses the display name to remove duplicate
 * wording from the prompt.
 */
package com.galsalor.xiaodinganfang.base;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Permissions implements Serializable {
    private final String permissions;
    private final String niceName;
    /**
     * Defaults to true and can be changed through setRequired.
     */
    private boolean required = true;

    public Permissions(@NonNull String permissions, @NonNull String niceName) {
        this.permissions = permissions;
        this.niceName = niceName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getNiceName() {
        return niceName;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}

// Stand-in for TakePhoto's InvokeListener (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Asked before each TakePhoto call whether the permissions it needs are there.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

// Stand-in for TakePhoto's TImage (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.model;

/**
 * One taken picture, as the path of the file it was saved to.
 */
public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}

// Stand-in for TakePhoto's TResult (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.model;

/**
 * What a take produced: its picture, or null when it failed.
 */
public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}

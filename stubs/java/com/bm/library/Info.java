// Stand-in for PhotoView's Info (com.bm.photoview:library, not served here).
package com.bm.library;

/**
 * Snapshot of a PhotoView's image placement. The app only declares a field of this type, so it
 * carries no members.
 */
public class Info {
}

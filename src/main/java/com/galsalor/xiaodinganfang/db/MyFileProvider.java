/*
 * Reuses AndroidX FileProvider unchanged, under a class of the app's own that can be declared on
 * its own.
 */
package com.galsalor.xiaodinganfang.db;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}

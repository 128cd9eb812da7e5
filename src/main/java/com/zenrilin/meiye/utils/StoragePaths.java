/*
 * Shared external-storage directory paths, with the log directory under the root.
 */
package com.zenrilin.meiye.utils;

import android.os.Environment;

public interface StoragePaths {
    String rootDir = Environment.getExternalStorageDirectory().getPath() + "/ExampleStudio/meiye/";
    String logDir = rootDir + "logs/";
}

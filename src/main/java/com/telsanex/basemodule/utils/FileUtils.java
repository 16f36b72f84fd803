package com.telsanex.basemodule.utils;

import java.io.File;

/**
 * File operations on paths.
 */
public class FileUtils {

    /**
     * Deletes everything inside the folder but keeps the folder; a missing folder counts as
     * emptied.
     */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (!delete(file)) {
                return false;
            }
        }
        return true;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Moves a file, making the destination's folders; an existing destination is replaced.
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return false;
        }
        if (src.equals(dest)) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        return (!dest.exists() || dest.delete()) && src.renameTo(dest);
    }
}

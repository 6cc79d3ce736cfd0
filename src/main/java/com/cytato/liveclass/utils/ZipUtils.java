/*
 * Packs the files under SOURCE_FOLDER into one zip archive in two steps. generateFileList walks a
 * directory tree and records each file's path relative to SOURCE_FOLDER in the shared fileList.
 * zipIt then writes one entry per recorded path, reopening each file under SOURCE_FOLDER. The two
 * calls must run in that order on the same instance, because zipIt only reads fileList; the list
 * is never cleared, so repeated walks append to it.
 */
package com.cytato.liveclass.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 打包日志目录
 */
public class ZipUtils {
    public static final String SOURCE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/futurecloud";
    public static final String OUTPUT_ZIP_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/futurecloud_log.zip";

    private final List<String> fileList = new ArrayList<>();

    /**
     * 收集目录下全部文件 (相对 SOURCE_FOLDER 的路径)
     */
    public void generateFileList(File node) {
        if (node.isFile()) {
            String path = node.getAbsolutePath();
            // Strips SOURCE_FOLDER and the separator after it, so SOURCE_FOLDER + "/logs/a.txt"
            // becomes "logs/a.txt"; Math.min keeps substring in range when the path is shorter
            // than that prefix, giving an empty string.
            fileList.add(path.substring(Math.min(path.length(), SOURCE_FOLDER.length() + 1)));
        }
        if (node.isDirectory()) {
            // list() returns null when the directory cannot be read, and the check below then
            // skips the node.
            String[] children = node.list();
            if (children != null) {
                for (String child : children) {
                    generateFileList(new File(node, child));
                }
            }
        }
    }

    public void zipIt(String zipFile) {
        byte[] buffer = new byte[4096];
        // try-with-resources closes and finishes the archive even when an entry fails; any
        // IOException ends the loop and is only printed.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String file : fileList) {
                zos.putNextEntry(new ZipEntry(file));
                try (FileInputStream in = new FileInputStream(SOURCE_FOLDER + File.separator + file)) {
                    int len;
                    // read returns -1 at end of file, which ends the copy; each pass moves at most
                    // 4096 bytes.
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                }
                zos.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

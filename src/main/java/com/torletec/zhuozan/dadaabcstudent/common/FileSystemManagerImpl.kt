/*
 * Manages the files directly under one root directory, which is made at construction: listing,
 * existence and age checks, and deletion by age or by path.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import java.io.File

/**
 * IFileSystemManager over one directory, rootPath, created when missing.
 */
class FileSystemManagerImpl(private val rootPath: String) : IFileSystemManager {

    private val root = File(rootPath).apply { if (!exists()) mkdirs() }

    override fun absolutePath(): String = root.absolutePath

    override fun deleteChildrenBeforeTimeStrap(offsetTimeStamp: Long): Boolean {
        var result = true
        root.listFiles()?.forEach {
            if (it.lastModified() < offsetTimeStamp) {
                // Deleting before the && keeps the loop deleting after a failure. The result turns
                // false once any deletion fails, and a root that cannot be listed yields true.
                result = it.deleteRecursively() && result
            }
        }
        return result
    }

    override fun allChildren(filter: (name: String) -> Boolean): Array<String> =
        root.list()?.filter(filter)?.toTypedArray() ?: emptyArray()

    override fun childrenExist(fileName: String): Boolean = File(root, fileName).exists()

    override fun deleteDirectory(path: String): Boolean = File(path).deleteRecursively()

    override fun lastModified(fileName: String): Long = File(root, fileName).lastModified()
}

/*
 * A contract for a directory-backed store: its path, and name-based child queries, listing and
 * deletion.
 */
package com.torletec.zhuozan.dadaabcstudent.common

interface IFileSystemManager {
    fun absolutePath(): String
    fun deleteChildrenBeforeTimeStrap(offsetTimeStamp: Long): Boolean
    /**
     * The default filter accepts every name, so a call with no arguments lists all children.
     */
    fun allChildren(filter: (name: String) -> Boolean = { _ -> true }): Array<String>
    fun childrenExist(fileName: String): Boolean
    fun deleteDirectory(path: String): Boolean
    fun lastModified(fileName: String): Long
}

/*
 * Lists all entries of one directory as Paths, using the glob "*" that matches every name. The
 * stream is closed even when reading fails, and I/O errors are thrown to the caller as
 * IOException.
 */
package app.files

import app.common.UtilityBase

import java.io.IOException
import java.nio.file.DirectoryStream
import java.nio.file.Files
import java.nio.file.Path

abstract class DirectoryLister protected constructor() : UtilityBase(null) {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun listEntries(dir: Path): List<Path> {
            val stream: DirectoryStream<Path> = Files.newDirectoryStream(dir, "*")
            stream.use {
                return it.toList()
            }
        }
    }
}

/*
 * Reads and writes StoreableObject instances as whole JSON text files in the app's private files
 * directory, named by getFileName.
 */
package com.pritarel.tma.base.data.local.storage

import android.content.Context

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

class TMAStorageHelper {
    companion object {
        @Throws(IOException::class)
        fun readFromFile(context: Context, storeableObject: StoreableObject) {
            // openFileInput resolves the name inside the app's files directory, the same place
            // saveToFile writes, and throws FileNotFoundException if the file does not exist yet.
            val inputReader = context.openFileInput(storeableObject.getFileName()).bufferedReader(
                charset = Charsets.UTF_8
            )
            val jsonString = inputReader.use { it.readText() }
            storeableObject.populateFromJson(jsonString)
        }

        @Throws(IOException::class)
        fun saveToFile(context: Context, storeableObject: StoreableObject) {
            val file = File(context.filesDir, storeableObject.getFileName())
            // FileWriter truncates any existing file, so each save replaces the previous JSON
            // entirely.
            val fileWriter = FileWriter(file)
            val bufferedWriter = BufferedWriter(fileWriter)
            // use closes the writer even if toJson or write throws, which flushes the buffered
            // text to disk.
            bufferedWriter.use { it.write(storeableObject.toJson()) }
        }
    }
}

/*
 * Base for objects kept as JSON in a named file, where fillFromJson loads that file through
 * TMAStorageHelper and passes its text to populateFromJson.
 */
package com.pritarel.tma.base.data.local.storage

import android.content.Context

import java.io.IOException

abstract class StoreableObject {
    abstract fun populateFromJson(json: String)

    abstract fun toJson(): String

    abstract fun getFileName(): String

    @Throws(IOException::class)
    fun fillFromJson(context: Context) {
        TMAStorageHelper.readFromFile(context, this)
    }

    fun saveAsJson() {

    }
}

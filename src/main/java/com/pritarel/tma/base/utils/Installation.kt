package com.pritarel.tma.base.utils

import android.content.Context
import java.io.File
import java.util.UUID

/** A random id made on the first start and kept in the app's files, the same on every later start. */
object Installation {
    private const val FILE_NAME = "INSTALLATION"
    private var id: String? = null

    @JvmStatic
    @Synchronized
    fun id(context: Context): String? {
        if (id == null) {
            val file = File(context.filesDir, FILE_NAME)
            if (!file.exists()) {
                file.writeText(UUID.randomUUID().toString())
            }
            id = file.readText()
        }
        return id
    }
}

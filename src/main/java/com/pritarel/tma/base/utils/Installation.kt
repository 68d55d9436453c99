package com.pritarel.tma.base.utils

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * The id of this installation of the app: a random UUID written to the app's files on first use,
 * so it stays the same until the app is reinstalled or its data cleared.
 */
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

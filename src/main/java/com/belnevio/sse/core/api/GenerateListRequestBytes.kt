/*
 * Builds the serialized request bytes for a list of signature request names. Entries whose logs
 * the grey box marks as disabled are removed first, then opaqueObjectCore turns the list into a
 * Payload and the serializer encodes it.
 */
package com.belnevio.sse.core.api

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.models.Payload

internal suspend fun ApiCore.generateListRequestBytes(
    requestList: List<String>,
    version: String
): ByteArray {
    // Copies the list so that removals never change the caller's list; remove drops only the first
    // matching entry.
    val reqList = requestList.toMutableList()

    // Drop the signature requests whose logs have been disabled
    storage.getString(ColorBoxes.COLORBOX_GREY, "disabledLogs")?.let {

        val typeToken = object : TypeToken<List<String>>() {}.type
        val disabledLogs =  serializer.deserialize<List<String>>(it, typeToken)

        disabledLogs.let{ list ->
            if (list.contains("root_check_logs"))
                reqList.remove("ROOT_SIG")
            if (list.contains("malware_info_logs"))
                reqList.remove("MW_SIG")
        }
    }

    val payload: Payload = opaqueObjectCore.generateListRequestPayload(reqList, version)
    return serializer.serialize(payload).toByteArray()
}

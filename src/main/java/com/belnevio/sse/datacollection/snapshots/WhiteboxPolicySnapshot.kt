/*
 * Reads the stored white box policy log JSON from the grey storage box and turns each entry into a
 * WhiteboxPolicyModel for the snapshot list. Missing or undeserializable data gives an empty list.
 */
package com.belnevio.sse.datacollection.snapshots

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.WhiteboxPolicyModel
import com.belnevio.sse.models.WhiteBoxPolicyLog
import kotlinx.coroutines.runBlocking

object WhiteboxPolicySnapshot: ISnapshot<ModelListWrapper<WhiteboxPolicyModel>> {

    /**
     * A TypeToken subclass keeps the List<WhiteBoxPolicyLog> element type at runtime, which a
     * plain List class would lose.
     */
    private val storageType = object : TypeToken<List<WhiteBoxPolicyLog>>() {}.type
    override fun getSnapshotType() = Snapshots.WHITEBOX_POLICY

    override fun capture(): ModelListWrapper<WhiteboxPolicyModel> {
        val mme = MMECore.instance
        // runBlocking blocks the calling thread until the storage read finishes.
        val policies = runBlocking{
            mme.storage.getString(ColorBoxes.COLORBOX_GREY, "WHITE_BOX_POLICY")
        }
        // A null stored string and a null deserialization result both fall through to listOf().
        val processedPolicies = policies?.let { jsonFile ->
            val deserialized = mme.serializer.deserialize<List<WhiteBoxPolicyLog>>(jsonFile, storageType)
            deserialized?.map { log ->
                WhiteboxPolicyModel(
                    log.filename,
                    log.accessStatus,
                    log.policies
                )
            }
        }?: listOf()
        return ModelListWrapper(processedPolicies)
    }
}

/*
 * Turns the ROOT data source's deep root check into a one-item report. capture asks the source for
 * DEEP_ROOT and copies the returned RootLog into a RootModel when the result succeeds. A failed
 * result goes to handleException, which turns two known error messages into COMPROMISED models and
 * every other error into a default RootModel.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.InMobileException
import com.belnevio.RootLog
import com.belnevio.sse.InMobileResult
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.RootModel
import com.belnevio.sse.datacollection.sources.DataSources
import com.belnevio.sse.datacollection.sources.values.RootValues

/**
 * Deals with root data.
 */
internal object DeepRootSnapshot : ISnapshot<ModelListWrapper<RootModel>> {

    /**
     * A null exception, a null message or an unlisted message gives a default RootModel(). The two
     * known messages read SDK and root versions with get, but read the signature-file version with
     * getOrNull, so that field can be null.
     */
    private fun handleException(exception: InMobileException?, rootSource: IDataSource): RootModel {
        return exception?.message?.let {
            when (it) {
                "MISSING_ROOT_SIGNATURES" -> RootModel(
                    rootStatus = "COMPROMISED",
                    rootReasonCode = "MISSING_SIGFILE",
                    sdkVersion = rootSource.get(RootValues.SDK_VERSION),
                    rootVersion = rootSource.get(RootValues.ROOT_VERSION),
                    sigFileVersion = rootSource.getOrNull(RootValues.SIGFILE_VERSION)
                )
                "SIGFILE_CORRUPT" -> RootModel(
                    rootStatus = "COMPROMISED",
                    rootReasonCode = "DECRYPTION_FAILURE",
                    sdkVersion = rootSource.get(RootValues.SDK_VERSION),
                    rootVersion = rootSource.get(RootValues.ROOT_VERSION),
                    sigFileVersion = rootSource.getOrNull(RootValues.SIGFILE_VERSION)
                )
                else -> RootModel()
            }
        } ?: RootModel()
    }

    /**
     * Return the snapshot type, in this case, [Snapshots.ROOT_DEEP]
     */
    override fun getSnapshotType() = Snapshots.ROOT_DEEP

    /**
     * Return a ModelListWrapper containing one RootModel.
     */
    override fun capture(): ModelListWrapper<RootModel> {
        // Uses the shared ROOT source from MMECore; handleException reads its version values from
        // this same instance.
        val rootSource = MMECore.instance.dataSources[DataSources.ROOT]
        // The indexed read returns a wrapped result that carries either a RootLog or an error,
        // checked just below.
        val result: InMobileResult<RootLog> = rootSource[RootValues.DEEP_ROOT]
        val sRootModel =
            if (result.isSuccess) {
                // A success with a null RootLog still yields a default RootModel rather than
                // failing.
                result.result?.let {
                    RootModel(
                        rootStatus = it.rootStatus,
                        rootReasonCode = it.rootReasonCode,
                        sdkVersion = it.sdkVersion,
                        rootVersion = it.rootVersion,
                        sigFileVersion = it.sigFileVersion,
                        rootList = it.rootList
                    )
                } ?: RootModel()
            } else {
                // Only the failure path reaches handleException; a success never looks at
                // result.error.
                handleException(result.error, rootSource)
            }
        // Every path puts exactly one model in the list.
        return ModelListWrapper(listOf(sRootModel))
    }
}

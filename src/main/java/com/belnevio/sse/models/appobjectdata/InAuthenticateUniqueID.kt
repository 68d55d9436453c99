/*
 * Holds one required unique ID, which Gson names unique_id in JSON.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName

data class InAuthenticateUniqueID(
    @SerializedName("unique_id") var uniqueID: String
)

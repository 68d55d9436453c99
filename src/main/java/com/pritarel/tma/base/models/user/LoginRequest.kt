/*
 * Holds login credentials and device details and sends them either as an OkHttp form body or as a
 * string map, both with the same seven keys.
 */
package com.pritarel.tma.base.models.user

import com.google.gson.annotations.SerializedName

import okhttp3.FormBody
import okhttp3.RequestBody

data class LoginRequest(
    var grant_type: String,
    var username: String,
    var password: String,
    var client_id: String,
    @SerializedName("device-id")
    var device_id: String,
    var type: String = "",
    var version: String = ""
) {
    fun toFormBody(): RequestBody {
        return FormBody.Builder()
            .add("grant_type", grant_type)
            .add("username", username)
            .add("password", password)
            .add("client_id", client_id)
            .add("type", type)
            .add("version", version)
            .add("device-id", device_id)
            .build()
    }

    /**
     * Returns a new map on each call.
     */
    fun toMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        map["grant_type"] = grant_type
        map["username"] = username
        map["password"] = password
        map["client_id"] = client_id
        map["type"] = type
        map["version"] = version
        map["device-id"] = device_id
        return map
    }
}

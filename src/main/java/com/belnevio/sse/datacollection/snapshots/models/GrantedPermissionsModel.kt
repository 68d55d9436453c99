/*
 * Pairs the OS API level with a list of PermissionModel entries, which Gson writes as os_api_level
 * and permissions_list.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * Constructing with only an API level gives an empty, non-null permission list.
 */
data class GrantedPermissionsModel(
    @SerializedName("os_api_level") val apiLevel: Int,
    @SerializedName("permissions_list") val permissionList: List<PermissionModel> = emptyList(),
) : IDataModel<GrantedPermissionsModel> {
    override fun cast(): GrantedPermissionsModel = this
}

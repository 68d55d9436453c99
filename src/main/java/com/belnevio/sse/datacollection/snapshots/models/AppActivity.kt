package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName

/***
 * A representation of a single activity in the context of an application
 * @property name holds the name of the activity
 * @property packageName holds the string representation of the property "package_name"
 * @property processId holds the string representation of the property "processed_id"
 * @property processActivityCount holds the string representation of the property "process_number_of_activity"
 */
data class AppActivity(
        val name: String? = null,
        @SerializedName("package_name")
        val packageName: String? = null,
        @SerializedName("processed_id")
        val processId: String? = null,
        @SerializedName("process_number_of_activity")
        val processActivityCount: String? = null
)

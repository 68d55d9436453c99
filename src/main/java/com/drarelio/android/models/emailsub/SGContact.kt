/*
 * Contact record that Gson writes and reads with snake_case keys, so JSON holds first_name rather
 * than firstName.
 */
package com.drarelio.android.models.emailsub

import com.google.gson.annotations.SerializedName

data class SGContact(
        @SerializedName("first_name")
        val firstName: String,
        @SerializedName("last_name")
        val lastName: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("country")
        val country: String,
)

/*
 * Newsletter request body whose list property contact serialises under the JSON key contacts.
 */
package com.drarelio.android.models.emailsub

import com.google.gson.annotations.SerializedName

data class SubNewsletterRequest(
        @SerializedName("contacts")
        var contact: List<SGContact>,
)

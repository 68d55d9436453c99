/*
 * Gson-mapped result of binding a policy, exposing the certificate number as the policy number.
 */
package com.drarelio.android.models.insurance

import com.google.gson.annotations.SerializedName

data class BindChubbPolicyResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("policy")
    val policy: Policy?
) {
    fun getPolicyNumber(): String {
        // Yields an empty string when the policy or its certificate number is null.
        return this.policy?.certificateNumber ?: ""
    }
}

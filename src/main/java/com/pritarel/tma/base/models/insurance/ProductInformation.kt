/*
 * Gson-mapped product text: a title, a description and the tcsUrl link, each non-null and empty by
 * default.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class ProductInformation (
        @SerializedName("title")
        var title: String = "",

        @SerializedName("description")
        var description: String = "",

        @SerializedName("tcsUrl")
        var tcsUrl: String = "")

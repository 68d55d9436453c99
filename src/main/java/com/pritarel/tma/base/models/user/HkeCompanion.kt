/*
 * Holds a companion record read through Gson names and turns it into a Profile, copying the id,
 * name parts, birth date, gender, passenger type, email and travel documents.
 */
package com.pritarel.tma.base.models.user

import com.google.gson.annotations.SerializedName

data class HkeCompanion(
    @SerializedName("companionId") var companionId: String? = "",
    @SerializedName("title") var title: String? = "",
    @SerializedName("lastName") var lastName: String? = "",
    @SerializedName("firstName") var firstName: String? = "",
    @SerializedName("middleName") var middleName: String? = "",
    @SerializedName("dateOfBirth") var dateOfBirth: String? = "",
    @SerializedName("gender") var gender: String? = "",
    @SerializedName("type") var type: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("suffix") var suffix: String? = "",

    var travelDocuments: ArrayList<TravelDocument> = arrayListOf()
) {
    /**
     * Builds a new Profile on each call; companionId becomes the profile id and type becomes
     * paxType.
     */
    fun toProfile(): Profile {
        return Profile().apply {
            this.id = companionId
            this.name = Name().apply {
                this.title = this@HkeCompanion.title
                // Null last and first names become empty strings, while title and middle name pass
                // through and may stay null.
                this.last = lastName ?: ""
                this.first = firstName ?: ""
                this.middle = middleName
            }
            this.dateOfBirth = this@HkeCompanion.dateOfBirth
            this.gender = this@HkeCompanion.gender
            this.paxType = this@HkeCompanion.type
            // A null email becomes an empty string.
            this.email = this@HkeCompanion.email ?: ""
            this.travelDocuments = this@HkeCompanion.travelDocuments
        }
    }
}

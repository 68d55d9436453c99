package com.drarelio.android.ui.member

import java.io.Serializable

enum class CreateProfileType { AddNew }

enum class AddOrEditProfileType { Add }

/**
 * What the family-and-friends form opens for: a new profile to add.
 */
data class FamilyFriendProfileData(
    val createProfileType: CreateProfileType,
    val addOrEditProfileType: AddOrEditProfileType
) : Serializable

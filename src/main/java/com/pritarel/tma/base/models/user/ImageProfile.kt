/*
 * Pairs an image string with an id and a numeric profile id.
 */
package com.pritarel.tma.base.models.user

data class ImageProfile(
    var id: String,
    var profileId: Int,
    var image: String
)

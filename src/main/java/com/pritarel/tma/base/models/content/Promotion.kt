/*
 * Holds one promotion's texts, images and link; order is 99 unless a value is given.
 */
package com.pritarel.tma.base.models.content

data class Promotion(
        val title: String = "",
        val message: String = "",
        val summary: String = "",
        val image: String = "",
        val detailImages: ArrayList<String> = ArrayList(),
        val link: String = "",
        val linkText: String = "",
        val order: Int = 99
)

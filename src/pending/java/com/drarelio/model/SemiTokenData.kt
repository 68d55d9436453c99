package com.drarelio.model

import androidx.annotation.Keep
import mg.h_2

@Keep
data class SemiTokenData(
    val DG1:String,
    val DG2:String,
    val SOD:String,
    val BCBP:String
){
    /**
     * BCBP is passed first, unlike the declared field order; keep this order.
     */
    fun toTokenList(): h_2 = h_2(BCBP,DG1, DG2, SOD)
}

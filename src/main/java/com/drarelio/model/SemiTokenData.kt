/*
 * Holds four strings and converts them into a TokenList.
 */
package com.drarelio.model

import androidx.annotation.Keep
import sbdtoken.TokenList

@Keep
data class SemiTokenData(
    val DG1:String,
    val DG2:String,
    val SOD:String,
    val BCBP:String
){
    /**
     * BCBP is passed first, unlike its place in the declaration order.
     */
    fun toTokenList(): TokenList = TokenList(BCBP,DG1, DG2, SOD)
}

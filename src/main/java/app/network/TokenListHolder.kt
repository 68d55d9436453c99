package app.network

import com.zenlabex.sbd.Domain.TokenList
import com.zenlabex.sbd.Domain.TokenResultList

/**
 * The batch state of one child fetcher: the batch fetcher, the result list that all children share,
 * this child's token list and the whole batch.
 */
class TokenListHolder(
    val fetcher: TravelDocumentTokenFetcher,
    val tokenResults: ArrayList<TokenResultList>,
    val tokenList: TokenList,
    val tokensList: ArrayList<TokenList>
) : TravelDocumentTokenFetcher.TokenTaskState

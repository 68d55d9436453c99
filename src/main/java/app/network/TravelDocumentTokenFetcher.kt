/*
 * Starts travel document token checks: each constructor launches a ServiceCallTask and passes
 * itself as the callback target. The overloads differ in which inputs they pass and in what order.
 * The list constructor creates one child fetcher per TokenList. Each child's task holds a
 * TokenListHolder that points back to this parent, a results list shared by all children, the
 * child's own item and the whole input list. Children call addTokenResult as results arrive. Once
 * the shared list is as long as the input, the results are matched to CheckInGlobals boarding
 * passes and passed to the parent's flowListener.
 */
package app.network

import android.app.Activity
import app.callbacks.ListenerAdapter
import app.checkin.CheckInGlobals
import com.google.gson.Gson
import com.zenlabex.sbd.Domain.TokenList
import com.zenlabex.sbd.Domain.TokenResultList
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity

class TravelDocumentTokenFetcher {

    @JvmField
    var responseListener: TokenResponseListener? = null
    /**
     * Read only on the parent of a batch. It must be a ListenerAdapter whose target is a function
     * taking (String, String, String, Map<Int, Int>); otherwise addTokenResult throws a
     * ClassCastException when the batch completes.
     */
    var flowListener: TokenFlowListener? = null
    @JvmField
    var resultListener: TokenResultListener? = null
    /**
     * Set only on batch children, to a TokenListHolder. addTokenResult casts it to that type, so
     * any other TokenTaskState here would throw.
     */
    var task: TokenTaskState? = null

    constructor(
      frontImagePath: String,
      rearImagePath: String,
      fingerPrint: String,
      clientId: String,
      hashedHos_id: String,
      activity: Activity,
      flag: Int
    ) {
        ServiceCallTask(
            frontImagePath,
            rearImagePath,
            fingerPrint,
            clientId,
            hashedHos_id,
            this@TravelDocumentTokenFetcher,
            activity
        ).execute()
    }

    constructor(
      tokensList: ArrayList<TokenList>,
      clientId: String,
      hashedHos_id: String,
      activity: Activity
    ) {
        // Every child shares this one list, so its size counts finished tokens across the batch.
        // With three input tokens, the callback fires on the third result; an empty input starts
        // no tasks and never calls back.
        val tokenResultLists: ArrayList<TokenResultList> = ArrayList()
        for (tokenList in tokensList) {
            // Children are not stored anywhere; each reaches this parent only through the fetcher
            // reference in its holder.
            TravelDocumentTokenFetcher(
                tokenList.a,
                tokenList.b,
                tokenList.c,
                clientId,
                hashedHos_id,
                activity,
                0
            ).task =
                TokenListHolder(
                    this@TravelDocumentTokenFetcher, tokenResultLists, tokenList, tokensList
                )
        }
    }

    constructor(
      frontImagePath: String,
      rearImagePath: String,
      fingerPrint: String,
      clientId: String,
      hashedHos_id: String,
      activity: Activity
    ) {
        ServiceCallTask(
            frontImagePath,
            rearImagePath,
            fingerPrint,
            clientId,
            this@TravelDocumentTokenFetcher,
            activity,
            hashedHos_id
        ).execute()
    }

    constructor(
      frontImagePath: String,
      rearImagePath: String,
      fingerPrint: String,
      clientId: String,
      hashedHos_id: String,
      dob: String,
      activity: Activity
    ) {
        ServiceCallTask(
            frontImagePath,
            rearImagePath,
            fingerPrint,
            clientId,
            this@TravelDocumentTokenFetcher,
            activity,
            hashedHos_id,
            dob
        ).execute()
    }

    constructor(
      frontImagePath: String,
      rearImagePath: String,
      fingerPrint: String,
      clientId: String,
      flowMode: Int,
      flowStep: Int,
      retrieveTravelDocument: RetrieveTravelDocumentActivity
    ) {
        ServiceCallTask(
            frontImagePath,
            rearImagePath,
            fingerPrint,
            this@TravelDocumentTokenFetcher,
            retrieveTravelDocument,
            clientId,
            flowMode,
            flowStep
        ).execute()
    }

    constructor(
      frontImagePath: String,
      rearImagePath: String,
      fingerPrint: String,
      clientId: String,
      activity: RetrieveTravelDocumentActivity,
      dob: String,
      idNumber: ArrayList<*>
    ) {
        ServiceCallTask(
            frontImagePath,
            rearImagePath,
            fingerPrint,
            clientId,
            this@TravelDocumentTokenFetcher,
            activity,
            dob,
            idNumber
        ).execute()
    }

    /**
     * Runs on a child fetcher and returns at once when task is null, so calls on a fetcher made
     * outside a batch are ignored.
     */
    fun addTokenResult(status: Int, message: String?) {
        val currentTask = task ?: return
        val holder = currentTask as TokenListHolder
        val tokenResults = holder.tokenResults
        // The token recorded is the item's first field, the same value the child received as
        // frontImagePath.
        tokenResults.add(TokenResultList(holder.tokenList.a, status, message))
        // Report only once every token of the batch has a result.
        if (holder.tokensList.size != tokenResults.size) return
        val listener = holder.fetcher.flowListener ?: return
        @Suppress("UNCHECKED_CAST")
        val callback =
            (listener as ListenerAdapter).target as (String, String, String, Map<Int, Int>) -> Unit
        // Keys are passenger numbers, or -1 when a pass has none. Results whose token matches no
        // boarding pass barcode are left out, and a later result for the same passenger replaces
        // the earlier one.
        val passengerTokens = LinkedHashMap<Int, Int>()
        for (tokenResult in tokenResults) {
            val boardingPass = CheckInGlobals.boardingPasses.firstOrNull { it.barcodeData == tokenResult.token }
            if (boardingPass != null) {
                passengerTokens[boardingPass.passenger.passengerNumber ?: -1] = tokenResult.resultCode
            }
        }
        val tokensJson = "[0]: . Tokens:\n" + Gson().toJson(tokenResults)
        val boardingPasses = CheckInGlobals.boardingPasses
        // Reference and last name come from the first boarding pass only and are empty strings
        // when there are no passes.
        val reference = boardingPasses.firstOrNull()?.reference ?: ""
        val lastName = boardingPasses.firstOrNull()?.passenger?.getLastName() ?: ""
        callback(tokensJson, reference, lastName, passengerTokens)
    }

    /**
     * Has no members; it serves only as the declared type of task.
     */
    interface TokenTaskState

    interface TokenFlowListener

    interface TokenResponseListener {
        fun onResponse(status: Int, clientTxnId: String?, last_name: String?)
    }

    interface TokenResultListener {
        fun onResult(status: Int, clientTxnId: String?, last_name: String?)
    }
}

// Stand-in for the travel-document SDK's call to its own server (token, SDK config, name check,
// passenger match, log upload). That server can't be had here, so execute() sends nothing and no
// answer comes back to the fetcher.
package app.network

import android.app.Activity
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity

class ServiceCallTask private constructor(val fetcher: TravelDocumentTokenFetcher, val args: List<Any?>) {

    constructor(a: String, b: String, c: String, d: String, e: String, fetcher: TravelDocumentTokenFetcher, activity: Activity) :
        this(fetcher, listOf(a, b, c, d, e, activity))

    constructor(a: String, b: String, c: String, d: String, fetcher: TravelDocumentTokenFetcher, activity: Activity, e: String) :
        this(fetcher, listOf(a, b, c, d, activity, e))

    constructor(a: String, b: String, c: String, d: String, fetcher: TravelDocumentTokenFetcher, activity: Activity, e: String, f: String) :
        this(fetcher, listOf(a, b, c, d, activity, e, f))

    constructor(a: String, b: String, c: String, fetcher: TravelDocumentTokenFetcher, activity: RetrieveTravelDocumentActivity, d: String, flowMode: Int, flowStep: Int) :
        this(fetcher, listOf(a, b, c, activity, d, flowMode, flowStep))

    constructor(a: String, b: String, c: String, d: String, fetcher: TravelDocumentTokenFetcher, activity: RetrieveTravelDocumentActivity, e: String, idNumber: ArrayList<*>) :
        this(fetcher, listOf(a, b, c, d, activity, e, idNumber))

    fun execute() {
    }
}

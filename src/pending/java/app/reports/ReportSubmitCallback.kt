/*
 * Handles a GraphRequest result: when the response's c is null and its d holds "success" true,
 * every report in validReports is removed from ReportStorage by entryId; a JSONException is
 * ignored.
 */
package app.reports

import com.facebook.GraphRequest
import org.json.JSONException
import storage.ReportStorage
import t5.a0_2

class ReportSubmitCallback(val validReports: ArrayList<Report>) : GraphRequest.b_2 {
    override fun b(response: a0_2) {
        try {
            if (response.c == null) {
                val data = response.d

                if (data?.getBoolean("success") == true) {
                    for (model in validReports) {
                        ReportStorage.remove(model.entryId)
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}

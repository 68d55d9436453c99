/*
 * Lists the travel document types used at check-in, each paired with a fixed string key.
 */
package app.checkin.doc

enum class TravelDocType(val code: String) {
    A("check_in_travel_doc_a"),
    C("check_in_travel_doc_c"),
    D("check_in_travel_doc_d"),
    P("check_in_travel_doc_p"),
    PL("check_in_travel_doc_pl"),
    PT("check_in_travel_doc_pt"),
    T("check_in_travel_doc_t"),
    W("check_in_travel_doc_w"),
    U("check_in_travel_doc_u")
}

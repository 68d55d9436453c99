package sbdmodel

/*
 * Stand-in for the self-bag-drop check-in SDK's models (a vendor device SDK that this build
 * cannot have): what its check-in screen fills in from the passport chip.
 */

class PassportDetail {
    var dateOfBirth: String? = null
    var expiryDate: String? = null
    var documentCode: String? = null
    var documentNumber: String? = null
    var documentType: String? = null
    var issuingCountry: String? = null
    var nationality: String? = null
    var dg1: String? = null
    var dg2: String? = null
    var sod: String? = null
}

data class PassengerName(val lastName: String = "", val firstName: String = "", val passengerKey: String = "")

data class PassengerEntry(val passportDetail: PassportDetail, val passengerName: PassengerName)

/*
 * Maps a passenger entry to its passport detail's document type.
 */
package app.login

import com.zenlabex.sbd.Domain.PassengerDetailsList

object DocumentTypeMapper : (PassengerDetailsList) -> String {
    override fun invoke(pass: PassengerDetailsList) = pass.passportDetail.documentType
}

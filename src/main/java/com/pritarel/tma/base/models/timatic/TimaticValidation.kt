/*
 * Models one validation result: a TimaticValidation holds Section entries, and each Section holds
 * SubSection items and one DocumentParagraph.
 */
package com.pritarel.tma.base.models.timatic

import java.util.ArrayList

data class TimaticValidation(
    var pnr:String,
    var result: String?,
    var sections: ArrayList<Section> = arrayListOf(),
    var reference: String,
  var passengerNumber:String
) {
    /**
     * showWarning defaults to false, and subSection and documentParagraph must not be null, though
     * their own text fields may be.
     */
    data class Section(val name: String?, val subSection: ArrayList<SubSection>,
                       val documentParagraph: DocumentParagraph, val showWarning: Boolean = false)
    data class SubSection(
        val subsectionName: String?, val subsectionType: String?, val message: String? = ""
    )
    data class DocumentParagraph(val paragraphType: String?, val paragraphText: String?)
}

/*
 * Bundles a record locator, a last name and a TmaMMBFlow value into one object.
 */
package com.pritarel.tma.base.models.mmb

data class TmaMMBLoginBody (

    var recordLocator       : String,
    var lastName   : String,
    var flow  : TmaMMBFlow

)

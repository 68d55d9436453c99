/*
 * Groups eight mutable string fields, each defaulting to empty, so an instance can be built
 * without arguments.
 */
package com.pritarel.tma.base.models.corporate

data class CorporateTAC(
    var costCenter: String = "",
    var customerNumber: String = "",
    var department: String = "",
    var employeeNumber: String = "",
    var orderNumber: String = "",
    var freeText: String = "",
    var travelOrderIdentity: String = "",
    var projectNumber: String = ""
)

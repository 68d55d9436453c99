/*
 * Value holder for four mutable text fields, with generated equality and copy.
 */
package com.pritarel.tma.base.models.mmb

data class TmaOtherServiceInformations(var osiSeverity: String, var osiTypeCode: String, var subType: String, var text: String)

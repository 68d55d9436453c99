/*
 * Groups a record locator, last name and comments; each defaults to empty.
 */
package com.pritarel.tma.base.models.mmb

class AddCommentRequest(val recordLocator: String = "", val lastName: String = "", val comments : List<Comment> = emptyList())

/*
 * Holds a link's title and uri, plus __none__, which Firestore reads from and writes to the
 * "__name__" field.
 */
package com.pritarel.tma.base.models.content

import com.google.firebase.firestore.PropertyName

data class DeepLink(
    @PropertyName("__name__")
    val __none__: String = "",
    val __type__: String = "",
    val title: String = "",
    val uri: String = ""
)

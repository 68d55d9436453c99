/*
 * Holds a titled link URI; the Firestore field "__name__" fills __none__.
 */
package com.pritarel.tma.base.models.content

import com.google.firebase.firestore.PropertyName

data class DeepLinkText(
    @field:PropertyName("__name__")
    val __none__: String = "",
    val __type__: String = "",
    val title: String = "",
    val uri: String = ""
)

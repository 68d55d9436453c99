/*
 * Holds a picked image as a path string and an optional Uri, both mutable.
 */
package com.pritarel.tma.base.models.tool

import android.net.Uri

class ImagePicker (var imagePath: String = "", var imageUri: Uri? = null)

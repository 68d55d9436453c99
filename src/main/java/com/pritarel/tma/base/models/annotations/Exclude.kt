/*
 * Defines a marker annotation for fields, kept at runtime so that reflection can find it.
 */
package com.pritarel.tma.base.models.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Exclude

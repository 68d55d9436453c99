/*
 * Member-less marker annotation kept at runtime so reflection can see it.
 */
package com.pritarel.tma.base.annotations

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
annotation class AnonymousSecretInfo

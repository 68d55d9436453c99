/*
 * Marker annotation; a bare @Retention defaults to RUNTIME, so reflection sees it.
 */
package com.pritarel.tma.base.annotations

@Retention
annotation class SitecoreUrl

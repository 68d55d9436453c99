package com.belnevio.sse.serialization.annotations

/**
 * Marks a field that is written as JSON null when it has no value; the other fields of the class
 * are left out when null (see GsonSerializableAsNullConverter).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializeNull

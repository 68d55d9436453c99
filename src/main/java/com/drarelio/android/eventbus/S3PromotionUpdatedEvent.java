/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.drarelio.android.eventbus;

public class S3PromotionUpdatedEvent
{ }

/*
 * Resolves the page id tracked for a given main-thread id.
 */
package com.belnevio.uba;

interface UbaPageIdToThreadIdResolver {
    long getPageIdForMainThread(long threadId);
}

/*
 * Contract for committing a booking queue under a given contract version.
 */
package com.pritarel.navitaire.queue;

public interface IQueueManager {

    CommitBookingQueueResponse commitBookingQueue(String contractVersion, CommitBookingQueueRequest request) throws Exception;

}

/*
 * Builds a request that puts a booking, identified by its record locator, on the named queue, with
 * the current time as its priority date.
 */
package com.drarelio.android.booking.helper.queue;

import com.pritarel.navitaire.queue.BookingQueue;
import com.pritarel.navitaire.queue.CommitBookingQueueRequest;

import java.util.Date;

public class QueueHelper {
    public static CommitBookingQueueRequest getCommitBookingQueueRequest(String queueCode, String recordLocator) {
        CommitBookingQueueRequest commitBookingQueueRequest = new CommitBookingQueueRequest();
        BookingQueue bookingQueue = new BookingQueue();
        bookingQueue.queueCode = queueCode;
        bookingQueue.recordLocator = recordLocator;
        // The priority date is the moment this request is built, not the moment it is sent.
        bookingQueue.priorityDate = new Date();
        commitBookingQueueRequest.bookingQueue = bookingQueue;
        return commitBookingQueueRequest;
    }
}

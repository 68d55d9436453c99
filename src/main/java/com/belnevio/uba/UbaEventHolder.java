/*
 * Collects behavior events for a session, keeping one aggregate event per page id for each of
 * seven input kinds plus a list of standalone events. Each acquire method looks up or lazily
 * creates the UbaEvent for its kind and page, stamping it with the current time and the session
 * ids from UbaManager, and returns its payload for the caller to fill in. The matching release
 * method lowers the access counter that the acquire raised. getEvents merges the standalone list
 * with every aggregate event, and clear starts a fresh collection. Every public method except
 * awaitFree and releaseKeypress runs under the holder's own monitor.
 */
package com.belnevio.uba;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class UbaEventHolder {

    /**
     * Counts callers currently working on held data. Every acquire method and addEvent increment
     * it, and each release method and the end of addEvent decrement it, so awaitFree can wait on
     * it.
     */
    private CountingSemaphore objectAccess = new CountingSemaphore();

    /**
     * Per-kind locks, each taken only inside its acquire method and always after the holder
     * monitor, so the lock order is always holder first, then kind.
     */
    private final Object keypressLock = new Object();
    private final Object pasteLock = new Object();
    private final Object autofillLock = new Object();
    private final Object buttonClickLock = new Object();
    private final Object gestureLock = new Object();
    private final Object tapLock = new Object();
    private final Object errorLock = new Object();

    /**
     * Aggregate events keyed by page id, one map per kind, so a page has at most one event of each
     * kind until clear swaps in empty maps.
     */
    private Map<Long, UbaEvent> keypressPayload = new HashMap<>();
    private Map<Long, UbaEvent> pastePayload = new HashMap<>();
    private Map<Long, UbaEvent> autofillPayload = new HashMap<>();
    private Map<Long, UbaEvent> buttonClickPayload = new HashMap<>();
    private Map<Long, UbaEvent> gesturePayload = new HashMap<>();
    private Map<Long, UbaEvent> tapPayload = new HashMap<>();
    private Map<Long, UbaEvent> errorPayload = new HashMap<>();
    /**
     * Standalone events from addEvent; getEvents also appends the aggregates here and returns this
     * same list object.
     */
    private List<UbaEvent> events = new Vector<>();

    public UbaEventHolder() {
    }

    /**
     * Repeated calls with one page id return the same payload: two acquireAutofill(5) calls yield
     * one AutofillPayload and one map entry, so data accumulates into a single event. The counter
     * stays raised after return, so the caller must call releaseAutofill when done.
     */
    public synchronized AutofillPayload acquireAutofill(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (autofillLock) {
            event = autofillPayload.get(pageId);
            if (event == null) {
                // The creation time becomes the event timestamp, and later acquires for the page
                // keep it. Session ids are read now, so an event carries the ids current at its
                // first acquire.
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.AUTOFILL)
                        .withPageId(pageId)
                        .withPayload(new AutofillPayload());
                autofillPayload.put(pageId, event);
            }
            return (AutofillPayload) event.getPayload();
        }
    }

    public synchronized ButtonClickPayload acquireButton(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (buttonClickLock) {
            event = buttonClickPayload.get(pageId);
            if (event == null) {
                // The event and its payload each get a time from a separate currentTimeMillis
                // call, so the two may differ slightly.
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.BUTTON_CLICK)
                        .withPageId(pageId)
                        .withPayload(new ButtonClickPayload().withTime(System.currentTimeMillis()));
                buttonClickPayload.put(pageId, event);
            }
            return (ButtonClickPayload) event.getPayload();
        }
    }

    public synchronized ErrorPayload acquireError(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (errorLock) {
            event = errorPayload.get(pageId);
            if (event == null) {
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.ERROR)
                        .withPageId(pageId)
                        .withPayload(new ErrorPayload().withTimestamp(System.currentTimeMillis()));
                errorPayload.put(pageId, event);
            }
            return (ErrorPayload) event.getPayload();
        }
    }

    public synchronized GesturePayload acquireGesture(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (gestureLock) {
            event = gesturePayload.get(pageId);
            if (event == null) {
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.GESTURE)
                        .withPageId(pageId)
                        .withPayload(new GesturePayload().withTime(System.currentTimeMillis()));
                gesturePayload.put(pageId, event);
            }
            return (GesturePayload) event.getPayload();
        }
    }

    /**
     * Like the other acquire methods, this one is synchronized on the holder, so it is ordered
     * with clear and getEvents.
     */
    public synchronized KeypressPayload acquireKeypress(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (keypressLock) {
            event = keypressPayload.get(pageId);
            if (event == null) {
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.KEY_PRESS)
                        .withPageId(pageId)
                        .withPayload(new KeypressPayload());
                keypressPayload.put(pageId, event);
            }
            return (KeypressPayload) event.getPayload();
        }
    }

    public synchronized PastePayload acquirePaste(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (pasteLock) {
            event = pastePayload.get(pageId);
            if (event == null) {
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.PASTE)
                        .withPageId(pageId)
                        .withPayload(new PastePayload());
                pastePayload.put(pageId, event);
            }
            return (PastePayload) event.getPayload();
        }
    }

    public synchronized TapPayload acquireTap(long pageId) {
        objectAccess.increment();
        UbaEvent event;
        synchronized (tapLock) {
            event = tapPayload.get(pageId);
            if (event == null) {
                event = new UbaEvent().withTimestamp(System.currentTimeMillis())
                        .withSessionId(UbaManager.getInstance().getSessionId())
                        .withUbaSessionId(UbaManager.getInstance().getUbaSessionId())
                        .withType(EventType.TAP)
                        .withPageId(pageId)
                        .withPayload(new TapPayload().withTime(System.currentTimeMillis()));
                tapPayload.put(pageId, event);
            }
            return (TapPayload) event.getPayload();
        }
    }

    /**
     * The increment/decrement pair brackets the add, so awaitFree counts this caller while it is
     * appending.
     */
    public synchronized void addEvent(UbaEvent event) {
        objectAccess.increment();
        events.add(event);
        objectAccess.decrement();
    }

    /**
     * Not synchronized on the holder, so a thread can wait here without blocking acquires or
     * getEvents. It returns as CountingSemaphore.await decides on the shared counter.
     */
    public void awaitFree() throws InterruptedException {
        objectAccess.await();
    }

    /**
     * Replaces the maps instead of emptying them, so payloads already handed out stay usable by
     * their callers but are no longer collected by getEvents. events is emptied in place, which
     * also empties any list a caller got earlier from getEvents. The access counter is left
     * unchanged.
     */
    public synchronized void clear() {
        keypressPayload = new HashMap<>();
        pastePayload = new HashMap<>();
        autofillPayload = new HashMap<>();
        buttonClickPayload = new HashMap<>();
        gesturePayload = new HashMap<>();
        tapPayload = new HashMap<>();
        errorPayload = new HashMap<>();
        events.clear();
    }

    /**
     * Appends each map's events after the standalone ones in a fixed order: keypress, paste,
     * autofill, button click, gesture, tap, error. It returns the live list, not a copy. For
     * example, two addEvent calls plus a tap event and an error event give four entries, with the
     * two standalone ones first.
     */
    public synchronized List<UbaEvent> getEvents() {
        if (keypressPayload != null) {
            events.addAll(keypressPayload.values());
        }
        if (pastePayload != null) {
            events.addAll(pastePayload.values());
        }
        if (autofillPayload != null) {
            events.addAll(autofillPayload.values());
        }
        if (buttonClickPayload != null) {
            events.addAll(buttonClickPayload.values());
        }
        if (gesturePayload != null) {
            events.addAll(gesturePayload.values());
        }
        if (tapPayload != null) {
            events.addAll(tapPayload.values());
        }
        if (errorPayload != null) {
            events.addAll(errorPayload.values());
        }
        return events;
    }

    /**
     * Only decrements the counter and does not check for a matching acquire, so each release must
     * pair one-to-one with its acquire method.
     */
    public synchronized void releaseAutofill() {
        objectAccess.decrement();
    }

    public synchronized void releaseButton() {
        objectAccess.decrement();
    }

    public synchronized void releaseError() {
        objectAccess.decrement();
    }

    public synchronized void releaseGesture() {
        objectAccess.decrement();
    }

    /**
     * Not synchronized on the holder.
     */
    public void releaseKeypress() {
        objectAccess.decrement();
    }

    public synchronized void releasePaste() {
        objectAccess.decrement();
    }

    public synchronized void releaseTap() {
        objectAccess.decrement();
    }
}

/*
 * Sorts text changes from inputs into key presses, pastes and autofills and reports them to
 * UbaManager. process reports changes of zero or one character at once as key presses; longer
 * changes are buffered and handled together by processEvents on a single background thread 100 ms
 * after the last of them. The buffer and the pending task are changed under one static lock, which
 * also guards singleton creation.
 */
package com.belnevio.uba;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class KeypressLogicProcessor {

    private static final Object lock = new Object();

    public static class KeypressEventHolder {
        long pageId;
        String inputId;
        String text;
        EnumSet<KeypressPayload.KeyFlag> flags;

        public KeypressEventHolder(long pageId, String inputId, String text, EnumSet<KeypressPayload.KeyFlag> flags) {
            this.pageId = pageId;
            this.inputId = inputId;
            this.text = text;
            this.flags = flags;
        }
    }
    private static KeypressLogicProcessor instance;
    private List<KeypressEventHolder> events;
    private ScheduledExecutorService executor;
    private ScheduledFuture delayedExecution;

    private Runnable inputRunnable = new Runnable() {
        @Override
        public void run() {
            processEvents();
        }
    };

    /**
     * Double-checked creation: the field is tested again inside the lock so two racing callers
     * cannot both build an instance.
     */
    public static KeypressLogicProcessor getInstance(){
        if (instance == null){
            synchronized (lock){
                if (instance == null){
                    instance = new KeypressLogicProcessor();
                }
            }
        }
        return instance;
    }

    private static final int ACTION_DELAY = 100;

    private KeypressLogicProcessor(){
        events = new ArrayList<>();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    private void processEvents(){
        // Quick exit without taking the lock; the list is copied and cleared under the lock below,
        // so events added during processing wait for the next run.
        if (events.isEmpty()) return;

        List<KeypressEventHolder> workingEvents;
        synchronized (lock){
            workingEvents = new ArrayList<>(events);
            events.clear();
        }

        // A lone buffered change, on any page, is reported as a paste.
        if (workingEvents.size() == 1) {
            KeypressEventHolder evt = workingEvents.get(0);
            UbaManager.getInstance().pasteEvent(evt.pageId, evt.inputId);
        }
        else {

            Map<String, List<KeypressEventHolder>> byPageId = new HashMap<>();
            Map<String, Set<String>> inputsByPage = new HashMap<>();

            // Curate a map of all the events, as well as all the input ID's
            for (KeypressEventHolder evt : workingEvents){
                // Groups events by page, keyed by the page id as a string, and collects the
                // distinct input ids seen on each page.
                String pageId = String.valueOf(evt.pageId);
                List<KeypressEventHolder> events = byPageId.get(pageId);
                Set<String> inputElements = inputsByPage.get(pageId);
                if (events == null){
                    events = new ArrayList<>();
                }
                if (inputElements == null){
                    inputElements = new HashSet<>();
                }

                events.add(evt);
                byPageId.put(pageId, events);

                inputElements.add(evt.inputId);
                inputsByPage.put(pageId, inputElements);
            }

            for (Map.Entry<String, List<KeypressEventHolder>> entry : byPageId.entrySet()){
                Set<String> inputElements = inputsByPage.get(entry.getKey());

                // if there is only one, it wasn't an autofill.
                if (inputElements == null || inputElements.size() <= 1){
                    // there is only one, so we're good.
                    KeypressEventHolder evt = entry.getValue().get(0);
                    // Only the first buffered event is reported, so three multi-character changes
                    // to one input on a page yield a single paste.
                    UbaManager.getInstance().pasteEvent(evt.pageId, evt.inputId);
                }
                else {
                    // There's more than one, so it was autofilled
                    for (KeypressEventHolder evt : entry.getValue()){
                        // Every buffered event on such a page becomes an autofill, so two changes
                        // in input A and one in B on the same page yield three autofill events.
                        UbaManager.getInstance().autofillEvent(evt.pageId, evt.inputId);
                    }
                }
            }
        }
    }

    public void process(long pageId, String inputId, CharSequence sequence, int start, int before, int count, EnumSet<KeypressPayload.KeyFlag> flags) {

        switch (count) {
            case 0:
                UbaManager.getInstance().keypressEvent(pageId, inputId, "", flags);
                break;
            case 1:
                // The single changed character is read at index start of the current text.
                String character = String.valueOf(sequence.charAt(start));
                UbaManager.getInstance().keypressEvent(pageId, inputId, character, flags);
                break;
            default:
                synchronized (lock) {

                    // Cancelling the pending run restarts the 100 ms wait, so a burst of
                    // multi-character changes is handled in one batch; cancel(false) lets a run
                    // already in progress finish.
                    if (delayedExecution != null) {
                        delayedExecution.cancel(false);
                    }

                    events.add(new KeypressEventHolder(pageId, inputId, sequence.toString(), flags));

                    delayedExecution = executor.schedule(this.inputRunnable, ACTION_DELAY, TimeUnit.MILLISECONDS);
                }
                break;
        }
    }
}

package com.drarelio.android.async.messages;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.helper.Helper;
import com.pritarel.tma.middleware.message.MessageWrap;

/**
 * AsyncTask for retrieving a single message from middle tier
 */
public class GetSingleMessageTask extends ProgressTask<Void, Void, MessageWrap> {

    /** MiddlewareService instance used for the request*/
    private MiddlewareService mMiddlewareService;

    /** Listener containing a method to call once the retrieval process is finished */
    private OnMessageRetrievedListener mListener;

    /**
     * ID of the message to be retrieved.
     * */
    private String mMessageId;

    /**
     * Interface containing a single method to call once the messages are retrieved
     */
    public interface OnMessageRetrievedListener {
        /**
         * Receives the requested message, or null if the request was skipped or returned nothing.
         */
        void onMessagesRetrieved(MessageWrap message);
    }

    /**
     * Constructor requiring a {@link DetailsActivity} and an {@link OnMessageRetrievedListener}
     * @param activity The Activity that is calling this asynctask
     * @param listener The callback called once messages are returned or on error.
     */
    public GetSingleMessageTask(DetailsActivity activity, OnMessageRetrievedListener listener, String messageId) {
        super(activity);
        mMiddlewareService = activity.getMiddlewareService();
        mListener = listener;
        mMessageId = messageId;
    }

    @Override
    protected MessageWrap doInBackground(Void... params) {
        MessageWrap result = null;
        // A missing service or message ID skips the request, and null is delivered to the
        // listener.
        if (mMiddlewareService != null && mMessageId != null) {
            String languageCode = Helper.getLanguageCode();
            // The current language code is sent along with the message ID.
            result = mMiddlewareService.getSingleMessage(mMessageId, languageCode);
        }
        return result;
    }

    @Override
    protected void onPostExecute(MessageWrap message) {
        super.onPostExecute(message);
        // The listener is called whether or not a message was found.
        if (mListener != null) {
            mListener.onMessagesRetrieved(message);
        }
    }
}

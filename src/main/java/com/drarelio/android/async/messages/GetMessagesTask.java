package com.drarelio.android.async.messages;

import android.os.AsyncTask;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.helper.Helper;
import com.pritarel.tma.middleware.message.MessageWrap;

import java.util.List;

/**
 * AsyncTask for retrieving the Lists of all the messages from middle tier
 */
public class GetMessagesTask extends AsyncTask<Void, Void, List<MessageWrap>> {

    /** MiddlewareService instance used for the request*/
    private MiddlewareService mMiddlewareService;

    /** Listener containing a method to call once the retrieval process is finished */
    private OnMessagesRetrievedListener mListener;

    /**
     * Interface containing a single method to call once the messages are retrieved
     */
    public interface OnMessagesRetrievedListener {
        void onMessagesRetrieved(List<MessageWrap> messages);
    }

    /**
     * Constructor requiring a {@link DetailsActivity} and an {@link OnMessagesRetrievedListener}
     * @param activity The Activity that is calling this asynctask
     * @param listener The callback called once messages are returned or on error.
     */
    public GetMessagesTask(DetailsActivity activity, OnMessagesRetrievedListener listener) {
        // Only the service is taken from the activity; the activity itself is not stored.
        mMiddlewareService = activity.getMiddlewareService();
        mListener = listener;
    }

    @Override
    protected List<MessageWrap> doInBackground(Void... params) {
        List<MessageWrap> result = null;
        // Without a middleware service no request is made, and the listener still fires with null.
        if (mMiddlewareService != null) {
            // The current language code is sent along with the list request.
            String languageCode = Helper.getLanguageCode();
            result = mMiddlewareService.getMessageList(languageCode);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<MessageWrap> messages) {
        super.onPostExecute(messages);
        // This runs on the UI thread even when the list is null, so the listener must accept null.
        if (mListener != null) {
            mListener.onMessagesRetrieved(messages);
        }
    }
}

package com.drarelio.android.async.messages;

import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.promotions.PromotionsNew;

/**
 * AsyncTask for retrieving a single promotion from middle tier
 */
public class GetSinglePromotionTask extends ProgressTask<Void, Void, PromotionsNew> {

    /** MiddlewareService instance used for the request*/
    private MiddlewareService mMiddlewareService;

    /** Listener containing a method to call once the retrieval process is finished */
    private OnPromotionRetrievedListener mListener;

    /**
     * Interface containing a single method to call once the promotion is retrieved
     */
    public interface OnPromotionRetrievedListener {
        /**
         * Receives the requested promotion, or null if the request was skipped or returned
         * nothing.
         */
        void onPromotionRetrieved(PromotionsNew promotion);
    }

    /**
     * ID of the promotion to be retrieved.
     * */
    private String mPromotionId;


    /**
     * Constructor requiring a {@link DetailsActivity} and an {@link OnPromotionRetrievedListener}
     * @param activity The Activity that is calling this asynctask
     * @param listener The callback called once the promotion is returned or on error.
     */
    public GetSinglePromotionTask(DetailsActivity activity, OnPromotionRetrievedListener listener, String promotionId) {
        super(activity);
        mMiddlewareService = activity.getMiddlewareService();
        mListener = listener;
        mPromotionId = promotionId;
    }

    @Override
    protected PromotionsNew doInBackground(Void... params) {
        PromotionsNew result = null;
        // A missing service or promotion ID skips the request, and null is delivered to the
        // listener.
        if (mMiddlewareService != null && mPromotionId != null) {
            String languageCode = Helper.getLanguageCode();
            // The current language code is sent along with the promotion ID.
            result = mMiddlewareService.getSinglePromotion(mPromotionId, languageCode);
        }
        return result;
    }

    @Override
    protected void onPostExecute(PromotionsNew promotion) {
        super.onPostExecute(promotion);
        // The listener is called whether or not a promotion was found.
        if (mListener != null) {
            mListener.onPromotionRetrieved(promotion);
        }
    }
}

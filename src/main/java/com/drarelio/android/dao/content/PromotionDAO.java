/*
 * Loads promotions for the app's language from a JSON file, keeps only those whose begin/end
 * window contains the current time, and sorts them newest-updated first into a static list shared
 * by all callers. getAllPromotions triggers a load when the list is null, while getPromotionById
 * only searches what is already loaded.
 */
package com.drarelio.android.dao.content;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.LoadableDAO;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PromotionDAO implements LoadableDAO {

    private static List<PromotionsNew> sItems;

    public PromotionDAO() {
    }

    /**
     * Assigns the list position as id to promotions without a valid id.
     */
    private void addMissingId() {
        if (sItems != null) {
            for (int i = 0; i < sItems.size(); i++) {
                PromotionsNew item = sItems.get(i);
                if (item.getId() < 1) {
                    item.setId(i);
                }
            }
        }
    }

    /**
     * Loads only when the list is null; after a failed load the result may be null or empty, and
     * an empty list is returned without another attempt.
     */
    public static List<PromotionsNew> getAllPromotions() {
        if (sItems == null) {
            new PromotionDAO().loadData();
        }
        return sItems;
    }

    public static PromotionsNew getPromotionById(long id) {
        if (sItems != null) {
            for (PromotionsNew promotion : sItems) {
                if (promotion.getId() == id)
                    return promotion;
            }
        }
        return null;
    }

    private void sortOrder() {
        if (sItems != null) {
            Collections.sort(sItems, new Comparator<PromotionsNew>() {
                @Override
                public int compare(PromotionsNew lhs, PromotionsNew rhs) {
                    Date leftDate = lhs.getLastUpdated();
                    Date rightDate = rhs.getLastUpdated();
                    // Right compared to left, so later lastUpdated dates sort first; both dates
                    // must be non-null.
                    return rightDate.compareTo(leftDate);
                }
            });
        }
    }

    @Override
    public void loadData() {
        InputStream is = null;
        // Cleared first so a failed load never leaves the previous promotions in place.
        sItems = null;
        try {
            is = S3FileProvider.openFile("json/promotions_v2_" + Helper.getLanguageCode() + ".json", HKApplication.getAppContext());
            Type type = new TypeToken<List<PromotionsNew>>() {
            }.getType();
            List<PromotionsNew> promotions = (List<PromotionsNew>) new GsonParser().toObject(is, type);
            sItems = new ArrayList<>();
            Date today = new Date();

            // Inclusive window: a promotion is kept when begin <= now <= end, and dropped if
            // either date is missing. Example: with begin at time 10 and end at time 20, now at 20
            // is kept and now at 21 is dropped.
            for (PromotionsNew promotion : promotions) {
                if (promotion.getEndDate() != null &&
                        promotion.getBeginDate() != null &&
                        !today.after(promotion.getEndDate()) &&
                        !today.before(promotion.getBeginDate())) {
                    sItems.add(promotion);
                }
            }
            sortOrder();
        } catch (Exception e) {
            AppLogger.log(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

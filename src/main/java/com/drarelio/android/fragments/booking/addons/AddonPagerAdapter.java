/*
 * Supplies one add-on page per journey in the given list to a view pager, each page built by
 * AddonPagerItemFragment.newInstance with the shared click listener, the same journey list and the
 * selected category. At construction it uses reflection to reach the parent adapter's private
 * pending transaction and replaces it with a transaction that uses the no-op animation resource
 * for all four transitions.
 */
package com.drarelio.android.fragments.booking.addons;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.models.LocJourney;

import logging.AppLogger;

import java.lang.reflect.Field;
import java.util.List;

public class AddonPagerAdapter extends FragmentPagerAdapter {
    private IFlowActivity mActivity;
    private View.OnClickListener mListener;
    private List<LocJourney> locJourneys;
    private int selectedCategory;

    public AddonPagerAdapter(IFlowActivity activity, FragmentManager fm,
                             View.OnClickListener listener, List<LocJourney> locJourneys, int selectedCategory) {
        super(fm);
        // If the reflection fails, the exception is logged and the adapter carries on with its
        // usual transaction handling.
        changeChildAnimation(fm);
        mActivity = activity;
        mListener = listener;
        this.locJourneys = locJourneys;
        this.selectedCategory = selectedCategory;
    }

    // Replaces the adapter's pending transaction with one that uses no animations
    private void changeChildAnimation(FragmentManager fm) {
        try {
            Class clazz = Class.forName("androidx.fragment.app.FragmentPagerAdapter");
            Field field = clazz.getDeclaredField("mCurTransaction");
            field.setAccessible(true);

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.none, R.anim.none, R.anim.none, R.anim.none);
            field.set(this, transaction);

        } catch (ClassNotFoundException e) {
            AppLogger.logException(e);
        } catch (IllegalAccessException e) {
            AppLogger.logException(e);
        } catch (NoSuchFieldException e) {
            AppLogger.logException(e);
        }
    }


    @Override
    public int getCount() {
        // A null journey list gives zero pages, so the pager never asks getItem for a position.
        if (locJourneys != null) {
            return locJourneys.size();
        }
        return 0;
    }

    @Override
    public AddonPagerItemFragment getItem(int position) {
        return AddonPagerItemFragment.newInstance(position, mListener, locJourneys, selectedCategory);
    }

}

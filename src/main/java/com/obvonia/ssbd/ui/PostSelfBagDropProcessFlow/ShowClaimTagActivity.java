/*
 * Screen that pages through the claim tags in the shared SbdConnection queue. onCreate builds a
 * ViewPager backed by ClaimTagViewPagerAdapter over that queue and links a spring dots indicator
 * to it. It also forwards view-model errors to showDialogAndUnbind and wires the back-to-main
 * button to showLeaveDialog. onStart records page 130 in SbdConnection.currentPage.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.drarelio.android.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import app.http.CartPriceHelper;
import app.model.SbdError;
import dialog.BaseDialogActivity;
import postbagdrop.ClaimTagErrorViewModel;
import postbagdrop.ClaimTagErrorViewModelFactory;
import sbd.SbdConnection;

import java.util.ArrayList;
import java.util.List;

public class ShowClaimTagActivity extends BaseDialogActivity {
    public static final int FIRST_QUEUE_INDEX = 0;
    public ViewPager viewPager;
    public SpringDotsIndicator dotsIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // service is read before super.onCreate, and this one reference feeds both the loop and
        // the adapter below.
        SbdConnection sbdConnection = this.service;
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_show_claim_tag);
        setupCloseListeners();
        // Any exception in this block is swallowed, and the view setup after it still runs.
        try {
            Gson lazyDateModule = new Gson();
            List orderedQueue = new ArrayList();
            int i = FIRST_QUEUE_INDEX;
            // Adds one new CartPriceHelper per queue entry; for example, a queue of 3 entries
            // gives a 3-element list.
            while (i < sbdConnection.queue.size()) {
                CartPriceHelper pagerItem = new CartPriceHelper();
                orderedQueue.add(pagerItem);
                i++;
            }
            String orderedQueuedStr = lazyDateModule.toJson(orderedQueue);

        } catch (Exception ex) {
            // Ignored
        }
        this.viewPager = (ViewPager) findViewById(R.id.claim_tag_pager);
        this.dotsIndicator = (SpringDotsIndicator) findViewById(R.id.claim_tag_pager_dot);
        // The adapter receives the same queue that the loop above counted.
        ClaimTagViewPagerAdapter claimTagPagerAdapter = new ClaimTagViewPagerAdapter(this, sbdConnection.queue);
        this.viewPager.setAdapter(claimTagPagerAdapter);
        // setViewPager comes after setAdapter so the indicator can read the pager's pages for its
        // dots.
        this.dotsIndicator.setViewPager(this.viewPager);

        ClaimTagErrorViewModel viewModel = new ViewModelProvider(this, new ClaimTagErrorViewModelFactory()).get(ClaimTagErrorViewModel.class);
        // Each error from the view model shows a dialog through showDialogAndUnbind. The status
        // comes from SbdError.count and the text from SbdError.label.
        viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });

        this.dotsIndicator = (SpringDotsIndicator) findViewById(R.id.claim_tag_pager_dot);
        ((Button) findViewById(R.id.btnBackToMain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The back-to-main button goes through the base class's confirmation dialog
                // instead of leaving at once.
                showLeaveDialog();
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page 130 here; PrintClaimTagActivity uses 140 and ShowResultActivity uses 120.
        SbdConnection.currentPage = 130;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onBackPressed() { }
}

/*
 * Shows the message list with pull-to-refresh and opens a tapped message in DetailsActivity.
 * GetMessagesTask reports back through onMessagesRetrieved, which stores the list, binds it
 * through the one adapter and hides the spinner. The stored list outlives view re-creation, so a
 * returning view is rebound without a new fetch. A tap sends the chosen translation's title,
 * content and large image URLs as extras, with no push id.
 */
package com.drarelio.android.fragments.messages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.messages.GetMessagesTask;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.messages.adapters.MessagesListViewAdapter;
import com.pritarel.tma.middleware.message.Message;
import com.pritarel.tma.middleware.message.MessageMedia;
import com.pritarel.tma.middleware.message.MessageWrap;


import java.util.ArrayList;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class MessagesListFragment extends BaseFragment implements GetMessagesTask.OnMessagesRetrievedListener,
            AdapterView.OnItemClickListener {

    public static String TAG = "MessagesListFragment";

    private ListView mListView;
    /**
     * Null until the first result arrives; kept when the view is rebuilt.
     */
    private List<MessageWrap> mMessages;
    private MessagesListViewAdapter mAdapter;
    private View mEmptyPlaceholder;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_messages);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.MESSAGES.getPageName();
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.messages_title);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A fetch runs only when no result has arrived yet; otherwise the cached list is bound to
        // the new list view.
        if (mMessages == null) {
            loadMessageList();
        } else {
            updateListView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        mEmptyPlaceholder = view.findViewById(R.id.messages_empty_placeholder);
        mListView = (ListView) view.findViewById(R.id.messages_listview);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.messages_swipelayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.hk_blue);
        // A pull reruns the same fetch, and its result replaces the adapter's data.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessageList();
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageWrap messageWrap = mAdapter.getItem(position);
        // A message with no translation in the current language ignores the tap.
        Message message = MessageHelper.getMessageForSelectedLanguage(messageWrap.translations);
        if (message == null) {
            return;
        }
        ArrayList<String> imagesList = new ArrayList<String>();
        for (MessageMedia m : messageWrap.media) {
            imagesList.add(m.getBigImageUrl());
        }
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        // The extra keys are MessageDetailsFragment's argument keys, and no push id is put,
        // matching that fragment's preloaded mode.
        intent.putExtra("detailsChoice", 4);
        intent.putExtra(MessageDetailsFragment.KEY_TITLE, message.title);
        intent.putExtra(MessageDetailsFragment.KEY_CONTENT, message.message);
        intent.putStringArrayListExtra(MessageDetailsFragment.KEY_IMAGES, imagesList);
        getActivity().startActivity(intent);
    }

    @Override
    public void onMessagesRetrieved(List<MessageWrap> messages) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The result may be null; the adapter counts a null list as zero rows.
        mMessages = messages;
        updateListView();
        dismissLoader();
        // Empty view
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(mEmptyPlaceholder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the view was never created.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    public void showLoader() {
        // Posted to the view's queue, so the spinner is switched on after the current UI work even
        // when this runs right after the view is built.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void dismissLoader() {
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created once and bound to each new list view; later results only swap its data.
     */
    private void updateListView() {
        if (mAdapter == null) {
            mAdapter = new MessagesListViewAdapter(getActivity(), mMessages);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mMessages);
            if (mListView.getAdapter() != mAdapter) {
                mListView.setAdapter(mAdapter);
            }
        }
    }

    private void loadMessageList() {
        // The spinner is turned on before the fetch; dismissLoader in the callback turns it off.
        // The cast requires a DetailsActivity host.
        showLoader();
        new GetMessagesTask((DetailsActivity) getActivity(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

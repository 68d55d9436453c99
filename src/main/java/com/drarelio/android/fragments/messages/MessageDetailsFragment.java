/*
 * Shows one message or promotion as an image pager above styled HTML in a WebView. onCreate
 * decides the mode: without a push id, the title, content and images come straight from the
 * arguments. With a push id, onCreateView starts a background fetch chosen by the push type, and
 * the listener callback turns the result into an image list and HTML. Both paths end in init,
 * which needs the pager and WebView that onCreateView sets, so init must not run before the view
 * exists.
 */
package com.drarelio.android.fragments.messages;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.messages.GetSingleMessageTask;
import com.drarelio.android.async.messages.GetSinglePromotionTask;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.fragments.DetailsFragment;
import com.drarelio.android.fragments.messages.adapters.MessagesImagePagerAdapter;
import com.drarelio.android.fragments.webpages.CustomWebViewClient;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.widgets.viewpager.IndicatedPagerLayout;
import com.pritarel.tma.middleware.message.Message;
import com.pritarel.tma.middleware.message.MessageMedia;
import com.pritarel.tma.middleware.message.MessageWrap;


import java.util.ArrayList;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class MessageDetailsFragment extends DetailsFragment implements GetSingleMessageTask.OnMessageRetrievedListener, GetSinglePromotionTask.OnPromotionRetrievedListener {

    public static final String TAG = "MessageDetailsFragment";

    /**
     * Argument keys; leaving out KEY_PUSH_ID selects the preloaded mode, where the other keys
     * supply the content.
     */
    public static final String KEY_PUSH_TYPE = "push.type";
    public static final String KEY_PUSH_ID = "push.id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_IMAGES = "images";

    private WebView mWebView;
    private IndicatedPagerLayout mPager;

    private String mId;
    private int mType;
    private boolean misPreLoaded;
    private MessagesImagePagerAdapter mAdapter;

    private List<String> mImages;
    private String mContent;
    private String mTitle;


    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_messages_details);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.MESSAGE_DETAILS.getPageName();
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.messages_title);
    }

    /**
     * Builds a fresh pager adapter on each call and reloads the WebView; returns without touching
     * the views once the host activity is gone or finishing.
     */
    public void init(List<String> images, String content, String title) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Pager
        mAdapter = new MessagesImagePagerAdapter(getActivity(), images);
        mPager.setAdapter(mAdapter);
        // WebView
        String css_path_disk = "css/htmlstyle.css";
        // Only the exact prefix "<html><head>" is matched, so "<html><head><title>x" becomes
        // "<html><head><link rel='stylesheet' href='css/htmlstyle.css'><title>x"; content without
        // that prefix is loaded unstyled.
        String htmlContent = content.replace("<html><head>","<html><head><link rel='stylesheet' href='" + css_path_disk + "'>");
        // With this base URL the relative stylesheet href resolves to assets/css/htmlstyle.css.
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 0, which onCreateView treats as a promotion.
        mType = getArguments().getInt(KEY_PUSH_TYPE, 0);
        mId = getArguments().getString(KEY_PUSH_ID, "no_id");
        // "no_id" is the default used when no push id was passed, so matching it means the content
        // was handed over in the arguments.
        if (mId.equals("no_id")) {
            misPreLoaded = true;
            Bundle bundle = getArguments();
            mTitle = bundle.getString(KEY_TITLE, "");
            mContent = bundle.getString(KEY_CONTENT, "");
            mImages = bundle.getStringArrayList(KEY_IMAGES);
            // A missing image list becomes empty, giving a pager with zero pages instead of a null
            // list in the adapter.
            if (mImages == null) {
                mImages = new ArrayList<>();
            }
        } else {
            misPreLoaded = false;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_messages, container, false);
        mPager = (IndicatedPagerLayout) view.findViewById(R.id.viewpager);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.setWebViewClient(new CustomWebViewClient(getActivity()));
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (!misPreLoaded) {
            // Type 0 fetches a promotion and type 1 a message; any other type starts no fetch and
            // leaves the views empty.
            switch (mType) {
                case 0:
                    // The cast requires the host to be a DetailsActivity; the result comes back
                    // through onPromotionRetrieved.
                    new GetSinglePromotionTask((DetailsActivity) getActivity(), this, mId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;

                case 1:
                    new GetSingleMessageTask((DetailsActivity) getActivity(), this, mId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;

                default:
                    break;
            }
        } else {
            // Content is already known here, so the freshly found views are filled at once.
            init(mImages, mContent, mTitle);
        }
        return view;
    }

    @Override
    public void onMessagesRetrieved(MessageWrap messageWrap) {
        // A null activity means the fragment is detached, and the late result is dropped.
        if (getActivity() == null) {
            return;
        }
        // A null result means the fetch failed; dismissing the dialog finishes the host activity.
        if (messageWrap == null) {
            new TMAAlertDialog(getActivity(), getString(R.string.error_generic_title),
                    "Message could not be retrieved.", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getActivity().finish();
                }
            }).show();
            return;
        }
        Message message = MessageHelper.getMessageForSelectedLanguage(messageWrap.translations);
        // No translation for the selected language
        if (message == null) {
            return;
        }
        List<String> imagesList = new ArrayList<String>();
        // One pager page per media item, in media order, using the large image URLs.
        for (MessageMedia m : messageWrap.media) {
            imagesList.add(m.getBigImageUrl());
        }
        String content = message.message;
        // init calls replace on the content, so a null body is turned into an empty string first.
        if (content == null) {
            content = "";
        }
        init(imagesList, content, message.title);
    }

    @Override
    public void onPromotionRetrieved(PromotionsNew promotionsNew) {
        if (getActivity() == null) {
            return;
        }
        if (promotionsNew == null) {
            new TMAAlertDialog(getActivity(), getString(R.string.error_generic_title),
                    "Message could not be retrieved.", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getActivity().finish();
                }
            }).show();
            return;
        }
        List<String> imagesList = new ArrayList<>();
        // A promotion always yields exactly one pager page.
        imagesList.add(promotionsNew.getImageURL());
        String content = promotionsNew.getContentHTML();
        if (content == null) {
            content = "";
        }
        init(imagesList, content, promotionsNew.getPromoText());
    }
}

/*
 * First screen of the document flow. It shows an MRZ-scan animation, a close button that quits
 * through the activity, and a start button that replaces this screen with ScanMrzFragment.
 * onCreate reads the four credential strings from the arguments and creates a token fetcher for
 * the passport-scan event. That fetcher's listener plays a JSON animation from the result. The
 * start button builds the next fragment's arguments from the activity's own fields, not from this
 * fragment's copies.
 */
package app.travel.document;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.network.TravelDocumentTokenFetcher;
import com.airbnb.lottie.LottieAnimationView;
import com.drarelio.android.R;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

import java.util.Locale;

public final class IntroScanFragment extends Fragment {
    /**
     * onCreate copies these from the arguments. Each one defaults to an empty string when its key
     * is absent, and all of them stay null when there are no arguments.
     */
    public String appId, hashedApiKey, timestamp, lang;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appId = getArguments().getString("appId", "");
            hashedApiKey = getArguments().getString("hashedAPIKey", "");
            timestamp = getArguments().getString("timestamp", "");
            lang = getArguments().getString("lang", "");
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("hashedAPIKey", hashedApiKey);
            bundle.putString("timestamp", timestamp);
            bundle.putString("lang", lang);
            // An empty string goes where the chip screen passes a phone-model label.
            TravelDocumentTokenFetcher fetcher = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, lang, "AN_PASSPORT_SCAN", "", this.getActivity());
            // The listener is attached after the fetcher is constructed, and it acts only on
            // result code 0.
            fetcher.resultListener = new TravelDocumentTokenFetcher.TokenResultListener() {
                @Override
                public final void onResult(int code, String type, String animationJson) {
                    if (code == 0) {
                        // The payload is used only when it is non-empty and type is exactly "JSON"
                        // (case-sensitive). Any other type or an empty payload leaves the
                        // animation as it is.
                        if (!animationJson.isEmpty() && type.equals("JSON")) {
                            LottieAnimationView animationView = getView().findViewById(R.id.scanMRZAnimationView);
                            animationView.setAnimationFromJson(animationJson);
                            animationView.playAnimation();
                        }
                    }
                }
            };
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_intro_scan, container, false);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Casts the host to the travel-document activity, so this fragment must be hosted
                // there or the click throws ClassCastException.
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                activity.quitSdk();
            }
        });
        Button button = view.findViewById(R.id.startBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                // The keys must match the ones ScanMrzFragment reads: appId, hashedAPIKey,
                // timestamp and lang.
                Fragment scanMRZFragment = new ScanMrzFragment();
                Bundle bundle = new Bundle();
                bundle.putString("appId", activity.appId);
                bundle.putString("hashedAPIKey", activity.hashedApiKey);
                bundle.putString("timestamp", activity.timestamp);
                bundle.putString("lang", activity.language);
                scanMRZFragment.setArguments(bundle);

                // The four animators are, in order, enter, exit, pop-enter and pop-exit. The
                // transaction is not added to the back stack, so pressing back does not return to
                // this screen.
                activity.getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.animator.enter_from_left,
                                R.animator.enter_from_right,
                                R.animator.enter_from_left,
                                R.animator.enter_from_right)
                        .replace(R.id.fragmentRetrieveTravelDocument, scanMRZFragment)
                        .commit();
            }
        });
        // The label comes from a string resource set in code, which overrides any text the layout
        // gives.
        button.setText(getResources().getString(R.string.frs_message_scanIntroBtn));

        LottieAnimationView animationView = view.findViewById(R.id.scanMRZAnimationView);
        Locale locale = getResources().getConfiguration().locale;
        // The locale is checked, but no variant is selected from it.
        if ((!locale.getLanguage().equals("zh") || !locale.getCountry().equals("CN")) &&
                locale.getLanguage().equals("zh")) {
            locale.getCountry().equals("HK");
        }
        return view;
    }
}

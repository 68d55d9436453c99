/*
 * Screen shown before a document's chip is read. onCreate chooses an event code from the
 * activity's document type, builds a phone-model label from the build info, and creates a token
 * fetcher; the fetcher's listener plays a JSON animation when the view exists. onCreateView wires
 * the start button to the activity's ready dialog, and the close and retry links to quitSdk. It
 * also schedules a timeout runnable on the fragment's handler after TIMEOUT_MS. When the timeout
 * fires it shows the activity's continue dialog and creates a fetcher carrying the document number
 * and elapsed time. onDestroy removes that runnable so it cannot fire after the fragment is gone.
 */
package app.travel.document;

import android.app.Fragment;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.TravelDocumentTokenFetcher;
import document.DocumentType;
import util.DateFormatter;
import com.airbnb.lottie.LottieAnimationView;
import com.drarelio.android.R;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

import java.util.Locale;

public final class ReadChipFragment extends Fragment {
    /**
     * Delay before the first timeout and between repeats: 60000 ms is 60 seconds. The field is
     * static and not final, so changing it affects every instance.
     */
    public static int TIMEOUT_MS = 60000;
    /**
     * eventCode starts empty and is set in onCreate only when arguments exist.
     */
    public String appId, hashedApiKey, timestamp, lang, eventCode = "";
    /**
     * This no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread, so posted runnables run there.
     */
    public final Handler handler = new Handler();
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // The runnable reposts itself first, so the continue dialog returns every TIMEOUT_MS
            // until onDestroy removes the callback, which also cancels this pending repost.
            handler.postDelayed(this, TIMEOUT_MS);
            RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
            // The timeout path passes false as the last argument, while the scan screen passes
            // true for the same dialog after an empty read.
            activity.showContinueDialog(getResources().getString(R.string.frs_message_timeout),
                    getResources().getString(R.string.frs_message_skipReading), -9, false);
            RetrieveTravelDocumentActivity retrieveTravelDocumentActivity = (RetrieveTravelDocumentActivity) getActivity();
            // Uses the document number that the scan step stored on the activity, code 5, and the
            // time since activity.startTime.
            TravelDocumentTokenFetcher fetcher = new TravelDocumentTokenFetcher(retrieveTravelDocumentActivity.appId,
                    retrieveTravelDocumentActivity.hashedApiKey, retrieveTravelDocumentActivity.timestamp,
                    retrieveTravelDocumentActivity.documentNumber, 5,
                    DateFormatter.elapsedSince(retrieveTravelDocumentActivity.startTime), retrieveTravelDocumentActivity);
        }
    };

    /**
     * Upper-cases only the first character and leaves the rest as is. For example, "samsung" gives
     * "Samsung", "iPhone" gives "IPhone", and an empty string returns "".
     */
    public static String capitalize(String s) {
        if (s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments nothing is set up: eventCode stays empty and no fetcher is created.
        if (getArguments() != null) {
            RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
            // The scan step stores this type on the activity. The four permit types get the
            // home-return event code; any other type, including null, gets the passport code.
            DocumentType type = activity.type;
            if (type == DocumentType.ExitEntryPermit || type == DocumentType.HomeReturnPermit ||
                    type == DocumentType.HomeReturnPermitTaiwan || type == DocumentType.HomeReturnPermitOld) {
                eventCode = "AN_HOMERETURN_READCHIP";
            } else {
                eventCode = "AN_PASSPORT_READCHIP";
            }
            appId = getArguments().getString("appId", "");
            hashedApiKey = getArguments().getString("hashedAPIKey", "");
            timestamp = getArguments().getString("timestamp", "");
            lang = getArguments().getString("lang", "");
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("hashedAPIKey", hashedApiKey);
            bundle.putString("timestamp", timestamp);
            bundle.putString("lang", lang);

            // Builds a readable device label. When the model already starts with the manufacturer
            // (ignoring case), only the capitalized model is used: "motorola" with "motorola one"
            // gives "Motorola one", while "samsung" with "SM-G991B" gives "Samsung SM-G991B".
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String phoneModel;
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                phoneModel = capitalize(model);
            } else {
                phoneModel = capitalize(manufacturer) + " " + model;
            }
            // Unlike the intro screen, this fetcher gets the phone-model label as its sixth
            // argument.
            TravelDocumentTokenFetcher fetcher = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, lang, eventCode, phoneModel, this.getActivity());
            fetcher.resultListener = new TravelDocumentTokenFetcher.TokenResultListener() {
                @Override
                public final void onResult(int code, String type, String animationJson) {
                    if (code == 0) {
                        // getView() is checked because the result can arrive before onCreateView
                        // has run or after the view is destroyed.
                        if (!animationJson.isEmpty() && type.equals("JSON") && getView() != null) {
                            LottieAnimationView animationView = getView().findViewById(R.id.readChipAnimationView);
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
        View view = inflater.inflate(R.layout.fragment_read_t_d_chip, container, false);
        final Button button = view.findViewById(R.id.readChipBtn);
        // Reuses the intro screen's start-button label resource.
        button.setText(getResources().getString(R.string.frs_message_scanIntroBtn));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                activity.showReadyDialog();
            }
        });
        // The timeout countdown starts when the view is created, and only onDestroy removes it.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);

        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                activity.quitSdk();
            }
        });

        TextView retryText = view.findViewById(R.id.retryText);
        retryText.setText(getResources().getString(R.string.frs_message_readIntroRetry));
        // ORs the underline flag into the existing paint flags, so the text looks like a link
        // without losing its other flags.
        retryText.setPaintFlags(retryText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The retry text ends the flow through quitSdk, the same call the close button makes.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                activity.quitSdk();
            }
        });

        LottieAnimationView animationView = view.findViewById(R.id.readChipAnimationView);
        Locale locale = getResources().getConfiguration().locale;
        // The locale is checked, but no variant is selected from it.
        if ((!locale.getLanguage().equals("zh") || !locale.getCountry().equals("CN")) &&
                locale.getLanguage().equals("zh")) {
            locale.getCountry().equals("HK");
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the callback stops both the first pending run and any repost, either of which
        // would otherwise run with getActivity() returning null.
        handler.removeCallbacks(timeoutRunnable);
    }
}

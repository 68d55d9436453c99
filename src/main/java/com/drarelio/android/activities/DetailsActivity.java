/*
 * Hosts one detail page, chosen by the integer extra DETAILS_CHOICE_KEY, by placing the matching
 * fragment into detail_container. onCreate injects MiddlewareService through the application
 * component before adding the fragment, and fragments reach the service and toolbar through the
 * implemented interfaces. Fragments set the title via onFragmentAttached or setPageTitle.
 * startScan launches the passport MRZ scanner, and onActivityResult forwards its result to the
 * stored listener. Back and Up either finish or, after configChanged, return to MainActivity.
 */
package com.drarelio.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.fragments.destination.DestinationDetailFragment;
import com.drarelio.android.fragments.messages.MessageDetailsFragment;
import com.drarelio.android.fragments.messages.MessagesListFragment;
import com.drarelio.android.fragments.myflight.boardingpass.BoardingPassFullScreenFragment;
import com.drarelio.android.fragments.profile.ProfileDetailFragment;
import com.drarelio.android.fragments.promotions.PromotionsDetailsFragment;
import com.drarelio.android.fragments.settings.SettingsFragment;
import com.drarelio.android.fragments.webpages.HtmlFragment;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.utils.fonts.TypefaceSpan;
import com.ralrimex.passportScan.mrz.MrzScannerActivity;
import com.ralrimex.passportScan.mrz.dataModel.PassportMrz;

import logging.AppLogger;
import vendor.mobile.scanner.PassportScanConfig;

import java.util.Locale;

public class DetailsActivity extends BaseTrackActivity implements IBaseActivity,
        IMiddlewareServiceActivity {

	public static final int PAGE_ID_SETTINGS = 0;
	public static final int PAGE_ID_FAQ = 1;
	public static final int PAGE_ID_DESTINATIONS = 2;
	public static final int PAGE_ID_PROFILE = 3;
	public static final int PAGE_ID_MESSAGES = 4;
	public static final int PAGE_ID_MESSAGES_LIST = 5;
	public static final int PAGE_ID_PROMOTIONS = 6;
	public static final int PAGE_ID_BROWSER = 7;
	public static final int PAGE_ID_BOARDINGPASS_FULLSCREEN = 8;
	public static final String DETAILS_CHOICE_KEY ="detailsChoice";
	/**
	 * Left non-private for field injection, and filled by initDaggerGraph in onCreate.
	 */
	MiddlewareService mMiddlewareService;
	private String mActionBarTitle = "";
	private Fragment mFragment;
	private Toolbar mToolbar;
	/**
	 * Set by configChanged. It makes exitDetails open MainActivity instead of only finishing.
	 */
	private boolean mConfigHasChanged = false;
	public static final int REQUEST_CODE_SCAN = 2892;
	private ProfileDetailFragment.OnPassportScanListener mOnPassportScanListener;


	/**
	 * After a config change, MainActivity is started with CLEAR_TOP and NEW_TASK, so if it already
	 * sits below this activity in the task, the activities above it, including this one, are
	 * cleared.
	 */
	private void exitDetails() {

		if (!mConfigHasChanged) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void initDaggerGraph() {
		HKApplication app = (HKApplication) getApplication();
		app.getComponent().inject(this);
	}

	@Override
	protected void checkIfLanguageChanged() {
		LocaleHelper localeHelper = new LocaleHelper();
		Locale deviceLocale = getBaseContext().getResources().getConfiguration().locale;
		Locale savedAppLocale = localeHelper.getLocaleByLang(localeHelper.readLanguage(this));
		Log.d("LocaleHelper", "deviceLang:" + deviceLocale.getDisplayLanguage());
		Log.d("LocaleHelper", "savedLang:" + savedAppLocale.getDisplayLanguage());

		if (savedAppLocale != null && !savedAppLocale.getDisplayLanguage().equals(deviceLocale.getDisplayLanguage())) {
			Context context = localeHelper.changeLanguage(this, localeHelper.readLanguage(this));
			Intent intent = new Intent(context, DetailsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(DETAILS_CHOICE_KEY, getIntent().getIntExtra(DETAILS_CHOICE_KEY, -1));
			context.startActivity(intent);
			finish();
		}
	}


	public void configChanged() {
		mConfigHasChanged = true;
	}


	@Override
	public MiddlewareService getMiddlewareService() {
		return mMiddlewareService;
	}

	@Override
	public Toolbar getToolbar() {
		return mToolbar;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK scan result with data reaches the listener. Any other outcome, including
		// other request codes, shows the scanner error dialog.
		if (data != null && requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {

			PassportMrz passportMrz = (PassportMrz) data.getExtras().get("MRZ_RESULT_CODE");
			// The listener is called only when both it and the "MRZ_RESULT_CODE" extra are
			// non-null.
			if(mOnPassportScanListener != null && passportMrz != null){
				mOnPassportScanListener.onPassportScan(passportMrz);
			}
		}else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.passport_scanner_error_title)
					.setMessage(R.string.passport_scanner_error_message)
					.setPositiveButton(R.string.confirmation_done, null)
					.show();
		}
	}

	@Override
	public void onBackPressed() {
		exitDetails();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Injection happens before the fragment transaction, so the fragment can get the service
		// from getMiddlewareService.
		initDaggerGraph();

		FragmentManager fm = getSupportFragmentManager();

		// Default tag, used by the branches that set none: the messages and browser pages.
		String fragmentTag = "MessageDetailsFragment";
		Bundle args = new Bundle();
		// A missing extra gives -1, which falls to default and leaves the activity with a toolbar
		// but no fragment.
		int index = getIntent().getIntExtra(DETAILS_CHOICE_KEY, -1);
		switch (index) {
			case PAGE_ID_DESTINATIONS:
				mFragment = new DestinationDetailFragment();
				args.putString("ARR_STATION", getIntent().getStringExtra("ARR_STATION"));
				args.putString("DEP_STATION", getIntent().getStringExtra("DEP_STATION"));
				mFragment.setArguments(args);
				fragmentTag = DestinationDetailFragment.TAG;
				break;
			case PAGE_ID_PROFILE:
				long profileId = getIntent().getLongExtra("id", -1);
				mFragment = ProfileDetailFragment.newInstance(profileId);
				fragmentTag = "ProfileDetailFragment";
				break;
			case PAGE_ID_BOARDINGPASS_FULLSCREEN:
				mFragment = new BoardingPassFullScreenFragment();
				args.putString("key_boardingpass", getIntent().getStringExtra("key_boardingpass"));
				mFragment.setArguments(args);
				fragmentTag = "BoardingPassFullScreenFragment";
				break;

			case PAGE_ID_MESSAGES_LIST:
				mFragment = new MessagesListFragment();
				fragmentTag = MessagesListFragment.TAG;
				break;

			case PAGE_ID_MESSAGES:
				// A non-empty push.id takes priority over title, and push.type defaults to 1. If
				// both are empty, mFragment stays null and nothing is added.
				String pushId = getIntent().getStringExtra("push.id");
				String title = getIntent().getStringExtra("title");
				if (!TextUtils.isEmpty(pushId)){
					mFragment = new MessageDetailsFragment();
					args.putString("push.id", pushId);
					args.putInt("push.type", getIntent().getIntExtra("push.type", 1));
					mFragment.setArguments(args);
				}
				else if (!TextUtils.isEmpty(title)){
					mFragment = new MessageDetailsFragment();
					args.putString("title",title);
					args.putString("content",getIntent().getStringExtra("content"));
					args.putStringArrayList("images", getIntent().getStringArrayListExtra("images"));
					mFragment.setArguments(args);
				}
				break;
			case PAGE_ID_PROMOTIONS:
				AppLogger.log("PAGE_ID_PROMOTIONS");
				mFragment = new PromotionsDetailsFragment();
				fragmentTag = PromotionsDetailsFragment.TAG;
				args.putLong("promotion.id", getIntent().getLongExtra("promotion.id",-1));
				mFragment.setArguments(args);
				break;

			case PAGE_ID_BROWSER:
				mFragment = HtmlFragment.getInstance(HtmlFragment.PAGE_BROWSE, getIntent().getStringExtra("url"));
				break;

			case PAGE_ID_SETTINGS:
				mFragment = new SettingsFragment();
				fragmentTag = "settingsfragment";
				break;

			default:
				// Any id without a case, such as PAGE_ID_FAQ, also returns here with no fragment.
				return;
		}

		if (mFragment != null) {
			fm.beginTransaction().replace(R.id.detail_container, mFragment, fragmentTag).commit();
		}
	}

	@Override
	protected void onDestroy() {
		// When this activity is the root of its task, MainActivity is started as it is destroyed.
		if (isTaskRoot()) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onDestroy();
	}

	@Override
	public void onFragmentAttached(String title) {
		if (title != null) {
			mActionBarTitle = title;
			restoreActionBar();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			exitDetails();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renders the stored title at 90% size in NotoSans Bold across its whole length. An empty
	 * title gives zero-length spans.
	 */
	public void restoreActionBar() {
		if (getSupportActionBar() == null) return;

		SpannableString s = new SpannableString(mActionBarTitle);
		s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// set custom typefaces font
		s.setSpan(new TypefaceSpan(this, "NotoSans-Bold.ttf"), 0, s.length(),
		          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(s);
	}


	public void setPageTitle(String title) {
		if (title != null) {
			mActionBarTitle = title;
			restoreActionBar();
		}
	}

	/**
	 * The listener is stored before launching, so onActivityResult can deliver the result. The
	 * guide message is set on PassportScanConfig before the scanner starts.
	 */
	public void startScan(ProfileDetailFragment.OnPassportScanListener passportScanListener){
		mOnPassportScanListener = passportScanListener;
		PassportScanConfig.Companion.setGuideMessage(getString(R.string.passport_scanner_guide_message));
		Intent scanIntent = new Intent(this, MrzScannerActivity.class);
		startActivityForResult(scanIntent, REQUEST_CODE_SCAN);
		Log.d("showScanner" , "Activity start");
	}
}

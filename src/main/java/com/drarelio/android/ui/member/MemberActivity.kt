/*
 * Hosts one fragment at a time in the fragment container and picks the first one from intent
 * extras: mandate login, a profile editor for a given id, a sign-up web page, the login form or
 * the account overview. Each switch stores the fragment in currentFragment before calling
 * updateToolbar, because that method reads the field to set the title, icons and right-hand
 * button. After that, LiveData from the login and main view models drive the flow. A login result
 * leads to the account overview or a user refresh, and an exit event either closes with result
 * 2200 or goes home. Back handling depends on currentFragment and on searchFlightPending.
 */
package com.drarelio.android.ui.member

import app.callbacks.TransitionOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import app.base.BaseHiltActivity
import app.login.ActivityRefreshAction
import app.login.ShowEditInformationRunnable
import app.tracking.AnalyticsTracker
import app.booking.utils.LocaleCodes
import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.R
import com.drarelio.android.ui.base.WebViewFragment
import com.drarelio.android.ui.dialog.captcha.CaptchaDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.user.Profile
import org.jetbrains.anko.intentFor
import unnamed.SwitchClickListener2

/**
 * Hosts the member flows: login, sign-up, the account overview and profile editing.
 */
class MemberActivity : BaseHiltActivity() {
  /**
   * Holds views already found by id. findBottomBarView fills it on the first successful lookup, so
   * later calls skip findViewById.
   */
  val bottomBarViews = mutableMapOf<Int, View>()
  val loginViewModel by viewModels<LoginViewModel>()
  val mainViewModel by viewModels<MainViewModel>()
  val sharedViewModel by viewModels<SharedViewModel>()
  /**
   * onBackPressed and updateToolbar branch on this fragment's type, so every replacement in the
   * container sets it first.
   */
  lateinit var currentFragment: BaseFragmentHilt

  /**
   * Set by a successful login. On a plain back press it moves the booking state to SEARCH_FLIGHT
   * and sets the result to 2100.
   */
  var searchFlightPending = false
  /**
   * Comes from the "profiletoedit" extra. It is -2 when the extra is absent, -1 from addMember for
   * a new profile, and positive for an existing profile.
   */
  var profileToEditId = -2L
  /**
   * updateToolbar builds the editor title from this profile.
   */
  var profile: Profile? = null
  var isMandateLogin = false
  /**
   * Starts empty and is used as the key of the string extra read in onCreate.
   */
  var profileIdText: String = ""

  companion object {
    @JvmField
    val NO_VALUE = 0

    /** Opens the member screen on a new, empty traveller profile. */
    fun addMember(activity: MainActivity) {
      activity.startActivity(activity.intentFor<MemberActivity>().putExtra("profiletoedit", -1L))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    isMandateLogin = intent.getBooleanExtra("is_mandate_login", false)
    setSupportActionBar(findBottomBarView(R.id.toolbar) as Toolbar?)
    profileToEditId = intent.getLongExtra("profiletoedit", -2L)
    // A missing extra reads as "null", as the nullable String's toString gives it.
    profileIdText = (intent.getStringExtra(profileIdText) as String?).toString()
    // The text, which can be "null", becomes the shared view model's pending code.
    sharedViewModel.pendingCode = profileIdText
    // Each non-null state value goes to showProgressDialog. applyProfile posts true here before it
    // shows the editor.
    loginViewModel.state.observe(this) {
      it?.let { state ->
        showProgressDialog(state)
      }
    }
    // If the screen was opened from flight selection, the task closes with result 2200. In mandate
    // mode the app goes home instead, and in every other case the event does nothing.
    loginViewModel.exitLiveData.observe(this) {
      if (intent.getBooleanExtra("FROM_SELECT_FLIGHT", false)) {
        setResult(2200)
        finishAndRemoveTask()
      } else if (isMandateLogin) {
        navigateToHome()
      }
    }
    // Stays null when the cached user result or its profile list is null.
    profile = loginViewModel.userResult?.data?.profiles?.first()
    // Edit mode covers -1 and any positive id, for example 42, and listens for profile deletes and
    // updates, each of which refreshes the user. Every other id, including -2 and 0, listens for
    // the login result instead.
    if (profileToEditId == -1L || profileToEditId in 1..Long.MAX_VALUE) {
      loginViewModel.deleteProfileEvent.observe(this) {
        if (it) {
          NO_VALUE
          loginViewModel.refreshUser()
        }
      }
      loginViewModel.updateProfileEvent.observe(this) {
        NO_VALUE
        loginViewModel.refreshUser()
      }
    } else {
      loginViewModel.apiLogin.observe(this) {
        it?.let { resource ->
          NO_VALUE
          when (resource.status) {
            Resource.Status.ERROR -> {
              // Code 10100 and every code below 5000 show the wrong email or password message.
              // Codes of 5000 and above show the server message from remote config. For example,
              // 5003 gives the server message and 401 gives the credentials message.
              if (resource.error.errorCode == 10100) {
                handleError(
                  resource.error,
                  R.string.error_title_login,
                  R.string.error_wrong_email_or_password
                )
              } else if (resource.error.errorCode >= 5000) {
                showPopupMessage(getString(R.string.error_default_title), mainViewModel.remoteConfig.getLocalizedValueByName(this, "server_login_error_message"))
              } else {
                handleError(
                  resource.error,
                  R.string.error_title_login,
                  R.string.error_wrong_email_or_password
                )
              }
              // A failed login is tracked with the error message, whichever dialog was shown.
              AnalyticsTracker.trackLogin(false, error = resource.error.message)
            }
            Resource.Status.SUCCESS -> {
              searchFlightPending = true
              // In mandate mode a success only refreshes the user. Otherwise it shows the account
              // overview, flagged as coming from login, and updates the main login state.
              if (isMandateLogin)
                loginViewModel.refreshUser()
              else {
                showMyAccountFragment(true)
                mainViewModel.updateLoginState(true)
              }
              // The member id falls back to an empty string when the data or its sub is null.
              AnalyticsTracker.trackLogin(true, memberID = resource.data?.sub ?: "")
            }
            else -> {}
          }
        }
      }
    }

    // Opens a new captcha dialog each time the trigger emits true.
    mainViewModel.captchaManager.captchaTrigger.observe(this) {
      if (it) {
        NO_VALUE
        CaptchaDialog.create(mainViewModel.captchaManager).show(supportFragmentManager, "CaptchaDialog")
      }
    }

    (findBottomBarView(R.id.toolbar) as Toolbar).findViewById<ImageView>(R.id.toolbar_navigation_icon).setOnClickListener { onBackPressed() }
    // The first screen is chosen in this order: mandate login, then an edit id, then sign-up or
    // login for logged-out users, and finally the account overview.
    if (isMandateLogin) {
      // Mandate login removes the action bar and hides the toolbar, so updateToolbar is not called
      // on this path.
      setSupportActionBar(null)
      (findBottomBarView(R.id.toolbar) as Toolbar).visibility = View.GONE
      LoginFragment().also { it.isMandateLogin = isMandateLogin }.let {
        currentFragment = it
        supportFragmentManager.commit {
          replace(R.id.fragment_container, currentFragment)
        }
      }
    } else if (profileToEditId != -2L) {
      val id = profileToEditId.toString()
      // Logged-in users edit a profile from the repository's loaded list, matched by id as text,
      // and logged-out users edit a locally stored one. Either lookup may give null.
      val profileToEdit = if (loginViewModel.isLoggedIn()) {
        loginViewModel.userRepository.userProfilesResult.value?.data?.firstOrNull { it.id == id }
      } else {
        loginViewModel.userRepository.getLocalProfile(id.toLong())
      }
      applyProfile(profileSelected = profileToEdit, shouldShowHeader = true, isEditProfile = true)
    } else if (!loginViewModel.isLoggedIn()) {
      if (intent.getBooleanExtra("sign_up_screen", false)) {
        // The path uses the device language code, so a code of "en" yields
        // ".../en/members/register".
        val signUpURL = "https://booking.carrier.example/" + LocaleCodes.getLanguageCode(this) + "/members/register"
        WebViewFragment().also {
          it.url = signUpURL
          it.onSuccess = ActivityRefreshAction(this)
        }.let {
          currentFragment = it
          supportFragmentManager.commit {
            replace(R.id.fragment_container, currentFragment)
          }
          // Runs after currentFragment is set, so the toolbar gets the sign-up title.
          updateToolbar(shouldShowHeader = true)
        }
      } else
        showLoginFragment()
    } else
      showMyAccountFragment(from_login = false)
  }

  override fun onBackPressed() {
    // The editor goes back to the account overview only when it was not opened for a specific id
    // (-2). Otherwise the activity handles back as usual, while the password screen always returns
    // to the overview.
    when (currentFragment) {
      is EditInformationFragment ->
        if (profileToEditId == -2L)
          showMyAccountFragment(from_login = false)
        else
          super.onBackPressed()
      is ChangePasswordFragment ->
        showMyAccountFragment(from_login = false)
      else -> {
        // After a successful login, backing out asks the booking flow to resume the flight search.
        if (searchFlightPending) {
          loginViewModel.bookingRepository.bookingState.postValue(BookingState.SEARCH_FLIGHT)
          setResult(2100)
        }
        super.onBackPressed()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The disposables are cleared before disposing them, so pending subscriptions stop with the
    // activity unless it is only being recreated for a configuration change.
    if (!isChangingConfigurations) {
      loginViewModel.compositeDisposable.clear()
      loginViewModel.compositeDisposable.dispose()
    }
  }

  /**
   * The toolbar home item is routed through onBackPressed and counts as handled, and all other
   * items go to the superclass.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    var handled = false
    when (id) {
      android.R.id.home ->
        {
          onBackPressed()
          return true
        }
      else -> handled = super.onOptionsItemSelected(item)
    }
    return handled
  }

  /**
   * A session refresh drops whatever is shown and returns to the login form.
   */
  override fun onSessionRefresh() {
    showLoginFragment()
  }

  override fun onDataRefresh() = Unit

  fun applyProfile(
    profileSelected: Profile? = null,
    shouldShowHeader: Boolean = false,
    firstTime: Boolean = false,
    isEditProfile: Boolean = false,
    applyDefaultDispatch: Boolean = true
  ) {
    // Passes true to showProgressDialog through the state observer. It then shows the editor 50 ms
    // later on the main thread through ShowEditInformationRunnable.
    loginViewModel.state.postValue(true)
    Handler(Looper.getMainLooper()).postDelayed(
      ShowEditInformationRunnable(this, profileSelected, firstTime, isEditProfile, applyDefaultDispatch, shouldShowHeader), 50
    )
    // profile is updated at once, before the runnable runs, and a null selection keeps the
    // previous profile.
    if (profileSelected != null) profile = profileSelected
  }

  /**
   * First resets the shared look: rounded background, white back arrow, white title and an empty
   * profile name. It then starts from the current title and button text and overrides them by
   * currentFragment's type. Visibilities and texts are written once at the end.
   */
  fun updateToolbar(isEdit: Boolean = false, shouldShowHeader: Boolean = true) {
    (findBottomBarView(R.id.toolbar) as Toolbar).background = ContextCompat.getDrawable(this, R.drawable.background_purple_top_rounded)
    (findBottomBarView(R.id.toolbar) as Toolbar).findViewById<ImageView>(R.id.toolbar_navigation_icon).visibility = View.VISIBLE
    (findBottomBarView(R.id.toolbar) as Toolbar).findViewById<ImageView>(R.id.toolbar_navigation_icon).setImageResource(R.drawable.ic_arrow_back_white)
    (findBottomBarView(R.id.toolbar_title) as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
    (findBottomBarView(R.id.toolbar_profile_name) as TextView).text = ""
    var rightButtonText: CharSequence = (findBottomBarView(R.id.toolbar_right_button) as TextView).text
    var titleText: CharSequence = (findBottomBarView(R.id.toolbar_title) as TextView).text
    var iconsVisibility = View.VISIBLE
    var rightButtonVisibility = View.GONE
    // Login and sign-up get a flat background, their own title, hidden icons and a hidden right
    // button.
    if (currentFragment is LoginFragment || currentFragment is WebViewFragment) {
      (findBottomBarView(R.id.toolbar) as Toolbar).background = ContextCompat.getDrawable(this, R.drawable.purple_background_title_bar)
      if (currentFragment is LoginFragment)
        titleText = resources.getText(R.string.profile_login_title)
      else
        titleText = resources.getText(R.string.sign_up_fragment_title)
      iconsVisibility = View.GONE
    } else if (currentFragment is MyAccountFragment) {
      (findBottomBarView(R.id.toolbar) as Toolbar).findViewById<ImageView>(R.id.toolbar_navigation_icon).setImageResource(R.drawable.ic_cancel_white)
      (findBottomBarView(R.id.toolbar) as Toolbar).background = ContextCompat.getDrawable(this, R.drawable.purple_background_title_bar)
      // The account overview swaps the back arrow for a cancel icon and shows a Logout button that
      // opens the confirmation dialog.
      titleText = resources.getText(R.string.profile_title)
      rightButtonText = resources.getText(R.string.profile_logout)
      (findBottomBarView(R.id.toolbar_right_button) as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
      (findBottomBarView(R.id.toolbar_right_button) as TextView).setOnClickListener { LogoutConfirmAction(this).invoke() }
      rightButtonVisibility = View.VISIBLE
      iconsVisibility = View.GONE
    } else if (currentFragment is EditInformationFragment) {
      (findBottomBarView(R.id.toolbar) as Toolbar).background = ContextCompat.getDrawable(this, R.drawable.purple_background_title_bar)
      if (!isEdit) resources.getText(R.string.personal_details)
      rightButtonText = resources.getText(R.string.general_save)
      (findBottomBarView(R.id.toolbar_right_button) as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))
      (findBottomBarView(R.id.toolbar_right_button) as TextView).setOnClickListener(SwitchClickListener2(this, 9))
      // An already filled profile opened without header shows the generic title, otherwise the profile's name
      titleText = if (!shouldShowHeader && profile != Profile()) {
        resources.getText(R.string.personal_details)
      } else {
        profile?.let {
          // Shows the last name then the first, so first "A" and last "B" gives "B A". If either
          // name is empty, the title is the companion title when logged in and the new-profile
          // title otherwise.
          if (it.name.first != "") {
            if (it.name.last != "") {
              "${it.name.last} ${it.name.first}"
            } else {
              if (loginViewModel.isLoggedIn()) {
                resources.getText(R.string.profile_companion_profile_title)
              } else {
                resources.getText(R.string.profile_new_profile_title)
              }
            }
          } else {
            if (loginViewModel.isLoggedIn()) {
              resources.getText(R.string.profile_companion_profile_title)
            } else {
              resources.getText(R.string.profile_new_profile_title)
            }
          }
        } ?:
        if (loginViewModel.isLoggedIn()) {
          resources.getText(R.string.profile_companion_profile_title)
        } else {
          resources.getText(R.string.profile_new_profile_title)
        }
      }
      rightButtonVisibility = View.VISIBLE
      iconsVisibility = View.GONE
    } else if (currentFragment is ChangePasswordFragment) {
      // Only the title changes here: the icons stay visible and the right button stays hidden.
      titleText = resources.getText(R.string.change_password_title)
    } else {
      // Any other fragment shows the right button with its current text.
      rightButtonVisibility = View.VISIBLE
    }

    (findBottomBarView(R.id.toolbar_profile_icon) as ImageView).visibility = iconsVisibility
    (findBottomBarView(R.id.toolbar_settings_icon) as ImageView).visibility = iconsVisibility
    (findBottomBarView(R.id.toolbar_right_button) as TextView).visibility = rightButtonVisibility
    (findBottomBarView(R.id.toolbar_title) as TextView).text = titleText
    (findBottomBarView(R.id.toolbar_right_button) as TextView).text = rightButtonText
  }

  fun showLoginFragment() {
    // The login form inherits the mandate flag, so a session refresh in mandate mode keeps that
    // mode.
    LoginFragment().also { it.isMandateLogin = isMandateLogin }.also {
      currentFragment = it
      supportFragmentManager.commit {
        replace(R.id.fragment_container, currentFragment)
      }
      updateToolbar(shouldShowHeader = true)
    }
  }

  fun showMyAccountFragment(from_login: Boolean) {
    MyAccountFragment().also {
      // The flag is true after a successful login and false when the overview is reached any other
      // way.
      it.arguments = Bundle().apply { putSerializable("send_event_to_sitecore", from_login) }
      it.retainInstance = true
      currentFragment = it
      supportFragmentManager.commit {
        replace(R.id.fragment_container, currentFragment)
      }
      updateToolbar(shouldShowHeader = true)
    }
  }

  /**
   * Returns the cached view, or else looks the id up and caches it only when found. A missing id
   * is searched again on the next call and gives null.
   */
  override fun findBottomBarView(i: Int) = bottomBarViews[i] ?: findViewById<View>(i)?.also {
    bottomBarViews[i] = it
  }

  fun navigateToHome() {
    // Clears the task so that back from home does not return to the member screens.
    intentFor<MainActivity>().apply {
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }.also {
      startActivity(it, TransitionOptions.from(this).toBundle())
    }
  }

}

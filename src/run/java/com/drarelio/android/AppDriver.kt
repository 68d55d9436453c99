package com.drarelio.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.NinePatchDrawable
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.shape.MaterialShapeDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Calendar
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.utils.mLastClickTime
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Drives the app's screens under Robolectric as a user meets them: waits, reads, taps, shoots. */
object AppDriver {

    /** Runs the main looper (and its clock) until the condition holds; background work runs meanwhile. */
    fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Whether the device has a working connection; `launch` presents it so before each activity starts. */
    var online = true

    /**
     * Presents the device's active network as a phone's would: with NET_CAPABILITY_INTERNET when online.
     * (Robolectric's default device has networks without it, so the app would find no internet.)
     */
    fun presentNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** The activities launched here, so that one that has finished is destroyed as Android does. */
    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** Destroys each finished activity of this test's application (its observers stop), forgets the rest of earlier tests. */
    private fun endFinished() {
        launched.removeAll { it.get().application !== RuntimeEnvironment.getApplication() }
        launched.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /** At a test's end: destroys each activity it launched, so that no answer that comes late reaches their screens. */
    fun endAll() {
        endFinished()
        launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        launched.clear()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        endFinished()
        presentNetwork()
        return Robolectric.buildActivity(type, intent).also { launched += it }.setup().visible().get()
    }

    /** The app's start: SplashActivity, then the screen it opens once the content has loaded (null if none). */
    fun start(): Activity? {
        val splash = launch(com.drarelio.android.ui.splash.SplashActivity::class.java)
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return next(splash)
    }

    /** An earlier sign-in: the member's token from the API stand-in at [baseUrl], kept where the app keeps it. */
    fun signedIn(baseUrl: String, email: String = "member@drarelio.example", password: String = "Travel2026!") {
        val body = JSONObject().put("username", email).put("password", password).put("deviceId", "test").toString()
        val request = Request.Builder().url(baseUrl + "android/member/oauth/token")
            .header("device-id", "test").post(body.toRequestBody("application/json".toMediaType())).build()
        val token = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        TMAPreferences(RuntimeEnvironment.getApplication()).setAccessToken(token)
    }

    /**
     * A booking of two adults (Ada [lastName], with her passport, and Alan) that the signed-in member (or, [asGuest], someone without an
     * account) made earlier through the API stand-in at [baseUrl], paid by card: flight [flight] from [origin] to
     * [destination] on [date] (and flight [back] the other way the same day when given), with a 20 kg checked bag for Ada
     * on each way when [bag] and her [seat] when given; not [paid], it is held (reserved) with its balance due. Returns its reference.
     */
    fun booked(baseUrl: String, date: LocalDate, flight: String = "101", origin: String = "HKG", destination: String = "NRT",
               lastName: String = "Lovelace", asGuest: Boolean = false, bag: Boolean = false, paid: Boolean = true,
               seat: String? = null, back: String? = null): String {
        val token = if (!asGuest) TMAPreferences(RuntimeEnvironment.getApplication()).accessToken.access_token
        else OkHttpClient().newCall(Request.Builder().url(baseUrl + "android/anonymous/oauth/token")
            .post("""{"deviceId":"guest"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()).getString("access_token") }
        fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(baseUrl + path)
            .header("Authorization", "Bearer $token").post(json.toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val ref = "DR~$flight~$date~$origin~$destination"
        val ways = listOfNotNull(ref, back?.let { "DR~$it~$date~$destination~$origin" })
        val cart = post("api/v1/cart", """{"journeys":[${ways.joinToString(",") { """{"reference":"$it","products":[{"fares":
            [{"bookingClass":"L"}],"paxPrices":[{"paxType":"ADT","count":2}]}]}""" }}]}""")
        val id = cart.getString("id")
        var due = post("api/v1/cart/$id/passengers", """{"passengers":[
            {"passengerNumber":0,"name":{"first":"Ada","last":"$lastName"},"gender":"Female","dateOfBirth":"1985-12-10T00:00:00",
             "travelDocs":[{"documentTravelType":"P","documentNumber":"K1234567","issuedCountryCode":"GB","nationality":"GB",
             "expiryDate":"2031-05-01"}]},
            {"passengerNumber":1,"name":{"first":"Alan","last":"$lastName"},"gender":"Male","dateOfBirth":"1982-06-23T00:00:00"}],
            "contactDetails":[{"name":{"first":"Ada","last":"$lastName"},"email":"ada@example.com"}]}""")
            .getJSONObject("priceBreakdown").get("balanceDue")
        if (bag) due = post("api/v1/cart/$id/ssrs", """{"ssrs":[{"code":"PC20","references":[${ways.joinToString(",") {
            """{"passengerNumber":0,"journeyReference":"$it","quantity":1}""" }}]}]}""").getJSONObject("priceBreakdown").get("balanceDue")
        if (seat != null) due = post("api/v1/seats/$id/assign", """{"segmentDTO":${cart.getJSONArray("journeys").getJSONObject(0)
            .getJSONArray("segments").getJSONObject(0)},"seatRequests":[{"passengerNumber":0,"seatDesignator":"$seat"}]}""")
            .getJSONObject("priceBreakdown").get("balanceDue")
        if (!paid) return post("api/v1/cart/$id/reserve", "{}").getString("reference")
        val payment = post("api/v1/payment?commit=true", """{"cartId":"$id","amount":$due,"creditCard":{"number":"4111111111111111","type":"VI",
            "cvv":"123","expirationYear":"2031","expirationMonth":"12","cardHolderName":"Ada $lastName"}}""")
        return payment.optString("orderId").ifEmpty { error(payment.toString()) }
    }

    /**
     * The screen that [activity] started for a result answers it: it runs, and its result goes back to
     * the caller (a cancel when no app on this device answers the request).
     */
    fun answer(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return
        shadowOf(activity).nextStartedActivity
        val answering = started.intent.component?.let {
            @Suppress("UNCHECKED_CAST")
            launch(Class.forName(it.className) as Class<out Activity>, started.intent)
        }
        shadowOf(activity).receiveResult(started.intent, answering?.let { shadowOf(it).resultCode } ?: Activity.RESULT_CANCELED,
            answering?.let { shadowOf(it).resultIntent })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A user's tap: the screens drop taps within 1200 ms of the last accepted one (a shared stamp). */
    fun tap(view: View) {
        mLastClickTime = SystemClock.uptimeMillis() - 2000
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** In a station picker on show, types [code] into its search and taps the row of that station. */
    fun pickStation(picker: Fragment, code: String) {
        picker.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery(code, false)
        // The user reads the filtered list first; single-click views drop a tap within 1200 ms of their last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        val list = picker.requireView().findViewById<ViewGroup>(R.id.list_stations)
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { row -> textsOf(row).any { "($code)" in it } })
    }

    /**
     * On [main] (signed in): the Book tab's search HKG to NRT in [daysAhead] days (and back [returnAfter] days later) for
     * [adults] adults, the first journey's first fare each way, then Next on the priced fare bar: the add-ons.
     */
    fun toAddons(main: MainActivity, daysAhead: Int = 10, adults: Int = 1, returnAfter: Int? = null): AddonsFragment {
        fun current() = main.mMainNavigationAdapter.navigator!!.currentFragment()!!
        fun dialog(owner: Fragment, tag: String): DialogFragment {
            check(waitUntil { owner.childFragmentManager.findFragmentByTag(tag)?.isAdded == true }) { "$tag shows" }
            return owner.childFragmentManager.findFragmentByTag(tag) as DialogFragment
        }
        tap(main.findViewById(R.id.tab_book_trip))
        waitUntil(500) { false }
        val form = (current() as SearchFlightFragment).searchFlightFormFragment
        for ((box, code) in listOf(R.id.box_origin to "HKG", R.id.box_destination to "NRT")) {
            tap(form.requireView().findViewById(box))
            pickStation(form.childFragmentManager.fragments.first { it.isAdded && it is DialogFragment }, code)
            waitUntil(300) { false }
        }
        if (adults > 1) {
            tap(form.requireView().findViewById(R.id.box_passengers))
            val pax = dialog(form, "TicketTypeFragmentDialog").requireView()
            repeat(adults - 1) { tap(pax.findViewById(R.id.button_adult_plus)) }
            tap(pax.findViewById(R.id.select_ticket_button))
        }
        tap(form.requireView().findViewById(R.id.box_departure_date))
        val calendar = dialog(form, "CalendarFragmentDialog")
        val list = calendar.requireView().findViewById<CalendarPickerView>(R.id.dialog_calendarview)
        waitUntil { list.childCount > 0 }
        for (ahead in listOfNotNull(daysAhead, returnAfter?.let { daysAhead + it })) {
            val day = Calendar.getInstance().apply { add(Calendar.DATE, ahead) }
            fun month() = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
                .firstOrNull { (it.getChildAt(0) as TextView).text.startsWith(SimpleDateFormat("MMMM").format(day.time)) }
            if (month() == null) { // the next month, scrolled to
                list.setSelection(1)
                waitUntil(300) { false }
            }
            val month = month()!!
            tap((2 until month.childCount).flatMap { w -> (month.getChildAt(w) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
                .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() })
        }
        tap(calendar.requireView().findViewById(R.id.select_dates_button))
        waitUntil(300) { false }
        tap(form.requireView().findViewById(R.id.button_search_flight))
        check(waitUntil { current() is SelectFlightFragment }) { "the flights show" }
        for (journeys in listOfNotNull(R.id.select_flight_outbound_list, returnAfter?.let { R.id.select_flight_inbound_list })) {
            val journey = current().requireView().findViewById<RecyclerView>(journeys).getChildAt(0)
            tap(journey.findViewById(R.id.select_flight_item_box))
            val fares = journey.findViewById<RecyclerView>(R.id.fareList)
            waitUntil { fares.childCount == 3 }
            tap(fares.getChildAt(0))
            waitUntil(1000) { false }
        }
        check(waitUntil { main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString() != "-" }) { "the cart is priced" }
        tap(main.findViewById(R.id.button_control_next))
        check(waitUntil { current() is AddonsFragment }) { "the add-ons open" }
        waitUntil(500) { false }
        return current() as AddonsFragment
    }

    /** A user's swipe to the left across [view] (a list row), scrolled into view first, in the window's coordinates. */
    fun swipeLeft(view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val y = at[1] + view.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, t: Long) {
            val event = MotionEvent.obtain(start, start + t, action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, at[0] + view.width * 0.9f, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, at[0] + view.width * (0.9f - 0.08f * i), 10L * i)
        send(MotionEvent.ACTION_UP, at[0] + view.width * 0.1f, 110)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the row slides out
    }

    /** The activity rebuilt as on a rotation: its fragments come back from their saved state. */
    fun recreate(activity: Activity): Activity = launched.first { it.get() === activity }.recreate().get()

    /** The activity that this one started, launched in its turn, or null. */
    fun next(activity: Activity): Activity? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return launch(type, intent)
    }

    /**
     * The activity that this one started for a result, launched as its caller; once it has finished, its result goes
     * back to this one (onActivityResult).
     */
    fun nextForResult(activity: Activity): Activity? {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<out Activity>
        endFinished()
        presentNetwork()
        val controller = Robolectric.buildActivity(type, started.intent).also { launched += it }
        shadowOf(controller.get()).setCallingActivity(activity.componentName)
        val child = controller.setup().get()
        if (child.isFinishing) shadowOf(activity).receiveResult(started.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return child
    }

    /** The screen's root views: the activity's window and any dialog (fragment) shown over it (also a fragment's own). */
    fun roots(activity: Activity): List<View> {
        fun fragments(fm: FragmentManager?): List<Fragment> = fm?.fragments.orEmpty().flatMap { listOf(it) + fragments(it.childFragmentManager) }
        val dialogs = fragments((activity as? FragmentActivity)?.supportFragmentManager)
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        fun Context.host(): Context? = if (this is Activity) this else (this as? ContextWrapper)?.baseContext?.host()
        val alerts = ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.host() == activity }.mapNotNull { it.window?.decorView }
        return (listOf(activity.window.decorView) + dialogs + alerts).distinct()
    }

    /** The texts a user sees on the screen, in layout order. */
    fun texts(activity: Activity): List<String> = roots(activity).flatMap { textsOf(it) }

    /** The texts that a view shows, its own and its children's, in layout order. */
    fun textsOf(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Draws the screen (and a dialog over it) into a PNG, its drawables at their end state (a ticked box shows ticked). */
    fun shoot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        roots(activity).forEach { it.jumpDrawablesToCurrentState(); it.draw(Canvas(bmp)) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The ids of the app's own layouts (src/main/res/layout): the views that its code looks up. */
    private val layoutIds: Set<Int> by lazy {
        val res = RuntimeEnvironment.getApplication().resources
        File("src/main/res/layout").listFiles().orEmpty().flatMap { Regex("@\\+id/(\\w+)").findAll(it.readText()).map { m -> m.groupValues[1] } }
            .map { res.getIdentifier(it, "id", RuntimeEnvironment.getApplication().packageName) }.filter { it != 0 }.toSet()
    }

    private fun name(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    /** Whether a user meets [view]'s content: a control, a text, a field or a picture. */
    private fun content(view: View) = view.isClickable || view is EditText ||
        (view is TextView && view.text.isNotBlank()) || (view is ImageView && view.drawable != null)

    private fun scrolls(view: View) = view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
        view is RecyclerView || view is AbsListView || view is ViewPager || view is ViewPager2

    private fun ancestors(view: View) = generateSequence(view.parent as? View) { it.parent as? View }

    /** The colour that a drawable fills with, if it is one plain colour (or a picture, the colour at its middle). */
    private fun fill(drawable: Drawable?): Int? = when (drawable) {
        is ColorDrawable -> drawable.color
        is BitmapDrawable -> drawable.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } // a placeholder picture: its middle
        is GradientDrawable -> drawable.color?.defaultColor
        is MaterialShapeDrawable -> drawable.fillColor?.defaultColor
        is LayerDrawable -> (0 until drawable.numberOfLayers).filter { drawable.getId(it) != android.R.id.mask }
            .firstNotNullOfOrNull { fill(drawable.getDrawable(it)) }
        is DrawableWrapper -> fill(drawable.drawable)
        is DrawableContainer -> fill(drawable.current)
        else -> null
    }?.takeIf { Color.alpha(it) > 0 }

    /** Whether a drawable paints a picture. */
    private fun image(drawable: Drawable?): Boolean = when (drawable) {
        is BitmapDrawable, is NinePatchDrawable -> true
        is LayerDrawable -> (0 until drawable.numberOfLayers).any { image(drawable.getDrawable(it)) }
        is DrawableWrapper -> image(drawable.drawable)
        is DrawableContainer -> image(drawable.current)
        else -> false
    }

    /** The colour that a view's background fills with, its tint applied. */
    private fun fill(view: View): Int? = view.background?.let { back ->
        ViewCompat.getBackgroundTintList(view)?.let { it.getColorForState(view.drawableState, it.defaultColor) } ?: fill(back) }

    private fun luminance(color: Int) = Color.luminance(color) + 0.05

    /** The views that paint at a window point, last drawn first (children in their drawing order, by Z). */
    private fun paintersAt(root: View, x: Int, y: Int): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            val r = android.graphics.Rect()
            if (!v.getGlobalVisibleRect(r) || !r.contains(x, y)) return
            if (fill(v) != null || (v is TextView && v.text.isNotBlank()) ||
                (v is ImageView && v.drawable != null)) out += v
            if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) }.sortedBy { it.z }.forEach(::walk)
        }
        walk(root)
        return out.reversed()
    }

    /**
     * What a user of this screen can't use: each view of the app's layouts that shows and holds a control, text, field or
     * picture, but is 0 px, off the screen or cut by it (with no scrolling view to bring it in), covered by another view,
     * a text in its background's colour, or a button without its word or picture.
     */
    fun faults(activity: Activity): List<String> = roots(activity).flatMap { root ->
        val screen = android.graphics.Rect().also { root.getGlobalVisibleRect(it) }
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v.id in layoutIds && content(v)) {
                val at = "${name(v)} (${v.javaClass.simpleName})"
                val r = android.graphics.Rect()
                val seen = v.getGlobalVisibleRect(r)
                val scrolled = ancestors(v).any(::scrolls)
                when {
                    v.width == 0 || v.height == 0 -> out += "$at is ${v.width}x${v.height} px"
                    !seen && !scrolled -> out += "$at is off the screen"
                    !scrolled && (r.width() < v.width || r.height() < v.height) -> out += "$at is cut to ${r.width()}x${r.height()} of ${v.width}x${v.height}"
                    seen -> paintersAt(root, r.centerX(), r.centerY()).firstOrNull()?.let { top ->
                        if (top !== v && top !in ancestors(v) && v !in ancestors(top)) out += "$at is covered by ${name(top)}"
                    }
                }
                // the text's background: the nearest colour under it (a nine-patch picture under it isn't judged)
                val under = (sequenceOf(v) + ancestors(v)).firstOrNull { fill(it) != null || image(it.background) }
                if (v is TextView && v.text.isNotBlank() && (under == null || fill(under) != null)) {
                    val back = under?.let { fill(it) } ?: Color.WHITE
                    val (a, b) = luminance(v.currentTextColor) to luminance(back)
                    if (Color.alpha(v.currentTextColor) < 40 || maxOf(a, b) / minOf(a, b) < 1.5) out += "$at: text \"${v.text}\" on its background's colour"
                }
                if (v.isClickable && v !is EditText && v.background == null && (v as? TextView)?.text.isNullOrBlank() &&
                    (v as? ImageView)?.drawable == null && (v !is ViewGroup || v.childCount == 0)) out += "$at is a button without a word or picture"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        out
    }.distinct()

    /**
     * A user's touch on [view]: brought into view by its scrolling parents, then pressed and let go at its middle through the
     * window. Fails when the touch doesn't reach the view's click or focus (covered, off the screen, 0 px).
     */
    fun touch(view: View) {
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        // A click sends its accessibility event through the view's delegate: that tells whether the touch reached it
        val delegate = view.accessibilityDelegate
        var reached = false
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) reached = true
                if (delegate != null) delegate.sendAccessibilityEvent(host, eventType) else super.sendAccessibilityEvent(host, eventType)
            }
        }
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        mLastClickTime = SystemClock.uptimeMillis() - 2000
        val start = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(start, start + if (action == MotionEvent.ACTION_UP) 50 else 0, action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        view.accessibilityDelegate = delegate
        // A field that takes focus in touch mode takes the first touch as focus, not as a click
        check(reached || view.isFocused) { "${name(view)} (${view.width}x${view.height} px at $x,$y) is not reached by a touch" }
    }

    /** Prints the screen's texts and writes its PNG under target/screens. */
    fun show(activity: Activity, name: String = activity.javaClass.simpleName) {
        val file = File("target/screens/$name.png")
        shoot(activity, file)
        println("== $name  (${file.path})")
        texts(activity).forEach { println("   $it") }
    }
}

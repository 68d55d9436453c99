/*
 * Shows one travel insurance product in a bottom sheet and lets the user accept it with a
 * checkbox. Once the activity exists, it loads SSRs for the chosen subgroup. It then picks an
 * insurance from the repository according to whether the cart is one-way and whether its journeys
 * pass isF5Journey, and fills in the listing rows, price, disclaimer and terms. Toggling the
 * checkbox writes accepted and redraws the footer total through updateTotalPrice. Callers set
 * selectedSubGroup and insuranceQuote before the sheet is shown, and dismissListener receives
 * accepted when the sheet closes.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.models.insurance.InsuranceQuote
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import app.http.ImageLoader
import java.math.BigDecimal
import java.util.Currency
import app.addon.picker.AddonPickerRow
import app.booking.utils.formatPrice
import app.booking.utils.getLocalizedValue
import app.booking.utils.getLocalizedValueByName
import app.booking.utils.isF5Journey
import app.booking.utils.setBoldLinkText

class TravelInsurancePicker : BaseBottomSheet() {
  /**
   * Assigned in onCreateView, and updateTotalPrice reads it, so the total cannot be drawn before
   * the layout is inflated.
   */
  lateinit var root: View

  /**
   * Scoped to this fragment and read through viewModel(), so every call shares one instance.
   */
  private val viewModelLazy: Lazy<PickerViewModel> = viewModels()

  /**
   * Gives the sheet title and the code passed to loadSsrs; if it is null, both receive null.
   */
  var selectedSubGroup: SSRSubGroup? = null

  private val checkboxGroups = arrayListOf<AddonPickerRow>()

  var dismissListener: ((Boolean) -> Unit)? = null
  /**
   * Only the first offer is read: the footer uses its pricing.totalPrice and the headline price
   * uses its first individual pricing entry.
   */
  var insuranceQuote: InsuranceQuote? = null
  /**
   * Mirrors the checkbox; it is written back onto the checkbox when the view is rebuilt and is
   * what onDismiss reports.
   */
  var accepted = false

  override fun getTitle(): String? {
    return selectedSubGroup?.title
  }

  /**
   * A successful lookup is stored per id. A miss returns null without being stored, so later calls
   * try again.
   */
  override fun findCachedView(id: Int): View? {
    if (!viewCache.containsKey(id)) {
      val view = view?.findViewById<View?>(id) ?: return null
      viewCache[id] = view
    }

    return viewCache[id]
  }

  /**
   * Called from onDestroyView so that views from a destroyed hierarchy are not returned after the
   * view is recreated.
   */
  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    root = inflater.inflate(R.layout.addon_travel_insurance_picker, container, false)
    setFullSize()
    return root
  }

  /**
   * The total is the first offer's totalPrice when accepted and zero otherwise. A missing quote,
   * offer or pricing gives null, which is shown as 0. The text is the ISO currency code, a space,
   * then the formatted amount, so getCurrency() must return a code that Currency.getInstance
   * accepts.
   */
  internal fun updateTotalPrice() {
    val currency = viewModel().getCurrency()
    val roundingFactor: Double? = viewModel().getRoundingFactor(currency)
    val value =
        if (accepted) {
          insuranceQuote?.offers?.firstOrNull()?.pricing?.totalPrice
        } else {
          BigDecimal.ZERO
        }

    root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price).text =
        "${Currency.getInstance(currency).currencyCode} ${value?.formatPrice(roundingFactor) ?: 0}"
  }

  private fun viewModel(): PickerViewModel {
    return viewModelLazy.value
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    hideLeftTextButton()

    // Loads the SSRs for the selected subgroup's code before the views are populated.
    viewModel().loadSsrs(selectedSubGroup?.code)

    val sheetDialog = dialog as? BottomSheetDialog
    // Turns off dragging on the sheet; if the dialog is not a BottomSheetDialog, the safe cast
    // gives null and this step is skipped.
    sheetDialog?.behavior?.isDraggable = false

    (findCachedView(R.id.titlebar_bs_btn_left) as ImageView).visibility = View.VISIBLE

    (findCachedView(R.id.titlebar_bs_btn_right) as TextView).visibility = View.GONE

    (findCachedView(R.id.addon_picker_footer_total_icon) as AppCompatImageView).visibility = View.GONE

    (findCachedView(R.id.footer_confirm_button) as AppCompatButton).setOnClickListener {
      // Confirming only dismisses the sheet; the accepted state reaches the caller through
      // onDismiss.
      dismiss()
    }

    // Any cart with fewer than two journeys counts as one-way, including an empty one.
    val oneWayJourney = viewModel().getCart().journeys.size < 2

    var isFlyFreeOnly: Boolean

    if (oneWayJourney) {
      val reminderText =
          viewModel().localizationRepository.getString("insurance_reminder_oneway")
      (findCachedView(R.id.tReminder) as TextView).visibility = View.VISIBLE
      (findCachedView(R.id.tReminder) as TextView).setBoldLinkText(
          requireActivity(),
          reminderText,
          listOf(
              viewModel()
                  .arbitraryValueRepository
                  .getLocalizedValue(requireContext(), "insurance_reminder_oneway")
          ),
      )

      val singleJourney = viewModel().getCart().journeys.firstOrNull()
      // With an empty cart, singleJourney is null, so the flag is false.
      isFlyFreeOnly = singleJourney?.isF5Journey() ?: false
    } else {
      (findCachedView(R.id.tReminder) as TextView).visibility = View.GONE

      // True when no journey fails isF5Journey; this branch runs only when there are two or more
      // journeys.
      isFlyFreeOnly = viewModel().getCart().journeys.filterNot { it.isF5Journey() }.isEmpty()
    }

    val insurances = viewModel().insuranceRepository.insuranceList
    // The name is chosen by two flags: for example, two journeys that both pass isF5Journey select
    // insurance_funflex_roundtrip, and one journey that fails it selects
    // insurance_standard_oneway.
    val selectedInsurance =
        if (isFlyFreeOnly) {
          if (oneWayJourney) {
            insurances.firstOrNull { it.name == "insurance_funflex_oneway" }
          } else {
            insurances.firstOrNull { it.name == "insurance_funflex_roundtrip" }
          }
        } else {
          if (oneWayJourney) {
            insurances.firstOrNull { it.name == "insurance_standard_oneway" }
          } else {
            insurances.firstOrNull { it.name == "insurance_standard_roundtrip" }
          }
        }

    // Without a matching insurance or its listings, setup stops here, so the price, terms and
    // checkbox are never wired.
    if (selectedInsurance == null) {
      return
    }

    val listings = selectedInsurance.listings ?: return

    // Listing views are looked up by tag: "insurance_<n>" for the text, "insurance_<n>_ic" for the icon
    listings.withIndex().forEach { (index, value) ->
      val id = "insurance_${index + 1}"
      // Tags are 1-based, so the first listing fills insurance_1 and insurance_1_ic. Listings with
      // no view carrying a matching tag are skipped because findViewWithTag returns null.
      view?.findViewWithTag<TextView>(id)?.text = value.text
      view?.findViewWithTag<ImageView>("${id}_ic")?.let { imageView ->
        ImageLoader.with(requireContext())
            .load(value.image)
            .fit().centerInside()
            .into(imageView)
      }
    }

    // The headline price below uses the per-passenger amount from individualPricing, while the
    // footer uses the offer's total.
    val currency = viewModel().getCurrency()
    val roundingFactor: Double? = viewModel().getRoundingFactor(currency)

    (findCachedView(R.id.price) as TextView).text =
        getString(
            R.string.addons_insurance_price_title,
            "${Currency.getInstance(currency).currencyCode} ${insuranceQuote?.offers?.firstOrNull()?.pricing?.individualPricing?.firstOrNull()?.totalPrice?.formatPrice(roundingFactor) ?: 0}",
            "",
        )

    (findCachedView(R.id.insurance_protection) as TextView).text =
        viewModel().localizationRepository.getString("insurance_covid_19_protection").ifEmpty {
          "insurance_covid_19_protection"
        }

    (findCachedView(R.id.more_info) as TextView).setBoldLinkText(
        requireActivity(),
        viewModel().localizationRepository.getString("insurance_disclaimer"),
        listOf("https://www.ia.org.hk/en/levy"),
    )

    (findCachedView(R.id.tUnderwritten) as TextView).text =
        viewModel().localizationRepository.getString("insurance_underwritten")

    (findCachedView(R.id.terms_and_conditions) as TextView).setBoldLinkText(
        requireActivity(),
        selectedInsurance.terms["text"] as String? ?: "",
        listOf(
            selectedInsurance.terms["urlValue"] as String? ?: "",
            viewModel()
                .arbitraryValueRepository
                .getLocalizedValueByName(requireContext(), "insurance_declaration"),
        ),
    )

    (findCachedView(R.id.checkbox) as CheckBox).setBoldLinkText(
        requireActivity(),
        selectedInsurance.yesText,
        listOf(selectedInsurance.terms["urlValue"] as String? ?: ""),
        butListener = {
          val checkBox = findCachedView(R.id.checkbox) as CheckBox
          checkBox.isChecked = !checkBox.isChecked
        },
    )

    (findCachedView(R.id.checkbox) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
      accepted = isChecked
      // Recomputes the footer on every toggle so that the total follows the checkbox.
      updateTotalPrice()
    }

    (findCachedView(R.id.checkbox) as CheckBox).isChecked = accepted

    // Setting isChecked to its current value does not fire the listener, so this call draws the
    // total when accepted was already false.
    updateTotalPrice()
  }

  companion object {
    const val defaultIndex = 0
  }

  /**
   * Unchecks every enabled row and leaves disabled rows as they are; onDismiss reports the
   * accepted state.
   */
  override fun dismissSheet() {
    // Closes the sheet first, then resets the rows.
    dismissIfShowing()
    checkboxGroups.forEach { addonPickerRow -> addonPickerRow.checkboxList.forEach {
        if(!it.disabled) {
            it.applyChecked(false)
        }
    } }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Runs after the superclass teardown so the cache holds no views from the old hierarchy.
    clearViewCache()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Receives the current accepted flag whichever control closed the sheet.
    dismissListener?.invoke(accepted)
  }
}

/*
 * Shows a full-screen dialog listing the meal options for one SSR subgroup and keeps a footer
 * total in step with the cart. Callers must set subGroup, flow and onSelectMeal before the
 * dialog's activity is created, because onActivityCreated reads them to load meals from
 * PickerViewModel and to build MealListAdapter. Each cart change recomputes the subgroup total,
 * formats it with the currency's rounding factor and redraws the list. View lookups go through a
 * per-view-lifetime cache that onDestroyView clears.
 */
package com.drarelio.android.ui.booking.addons.picker

import eldeza.MealListAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import app.booking.utils.formatPrice

class MealsPicker : BaseDialogFragmentHilt() {
  @get:JvmName("pickerViewModel")
  private val viewModel: PickerViewModel by viewModels()
  var onDismissCallback: (() -> Unit)? = null
  lateinit var root: View
  lateinit var subGroup: SSRSubGroup
  lateinit var flow: TMAFlowType
  lateinit var onSelectMeal: (SSR, Boolean) -> Unit
  /**
   * Keyed by view id. It is cleared in onDestroyView so a recreated view never gets views from the
   * old hierarchy.
   */
  private val viewCache = linkedMapOf<Int, View>()
  /**
   * These same list instances go to MealListAdapter, so meals is cleared and refilled in place
   * rather than reassigned.
   */
  private val meals = arrayListOf<SSR>()
  private val selectedMeals = arrayListOf<SSR>()

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    meals.clear()
    meals.addAll(viewModel.getMealOptions(flow, subGroup.code))

    // Bound to viewLifecycleOwner, so updates stop once this view is destroyed.
    viewModel.observableCart.observe(
        viewLifecycleOwner,
        Observer<CartRequest> { _ ->
          val totalPrice = viewModel.getGroupTotal(subGroup.code ?: "", fromOriginal = false)
          val roundingFactor = viewModel.getRoundingFactor(viewModel.getCurrency())
          root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price).text =
              "${viewModel.getCurrency()} ${totalPrice.formatPrice(roundingFactor)}"
          // The safe calls make this a no-op while the list or its adapter is not yet set.
          findCachedView<RecyclerView>(R.id.rv_meal)?.adapter?.notifyDataSetChanged()
        })

    root.findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon).visibility =
        View.GONE
    findCachedView<TextView>(R.id.titlebar_bs_btn_right)!!.visibility = View.GONE
    findCachedView<TextView>(R.id.titlebar_bs_title)!!.text = subGroup.title ?: ""
    findCachedView<ImageView>(R.id.titlebar_bs_btn_left)!!.apply {
      visibility = View.VISIBLE
      setOnClickListener { dismiss() }
    }

    val mealList = findCachedView<RecyclerView>(R.id.rv_meal)!!
    mealList.layoutManager = LinearLayoutManager(mealList.context)
    mealList.adapter =
        MealListAdapter(layoutInflater, meals, selectedMeals, viewModel, onSelectMeal)
    findCachedView<AppCompatButton>(R.id.footer_confirm_button)!!.setOnClickListener { dismiss() }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Kept in root because the cart observer and the footer lookups read from it after inflation.
    root = inflater.inflate(R.layout.addon_meal_picker, container, false)
    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewCache.clear()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    onDismissCallback?.invoke()
  }

  override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE = BaseDialogFragmentHilt.DIALOG_SIZE.FULL

  // Looks the id up in the fragment's view and caches hits; null when there is no view or no match.
  private fun <T : View> findCachedView(@IdRes id: Int): T? {
    var cached = viewCache[id]
    if (cached == null) {
      // When there is no view or no match, it returns null without caching, so a later call looks
      // the id up again.
      cached = view?.findViewById<View>(id) ?: return null
      viewCache[id] = cached
    }
    @Suppress("UNCHECKED_CAST")
    return cached as T
  }

  fun getViewModel() = viewModel

    companion object { const val DEFAULT_VALUE = 0 }
}

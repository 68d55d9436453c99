/*
 * Full-size dialog that lists currencies, filters them as the user types, and reports the tapped
 * one through currencyListener before closing. onViewCreated builds the adapter with the search
 * form's current currency preselected, and wires the search box and the done button.
 * onActivityCreated then observes currenciesEvent and posts the repository's currency list into
 * it, so the observer fills the adapter. sharedViewModel and currencyListener are lateinit and
 * read here, so both must be assigned before these callbacks run.
 */
package com.drarelio.android.ui.booking.searchflight

import app.booking.airport.CurrencyDialogAdapter
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.currencies.Currency

class CurrencyDialogFragment : BaseDialogFragmentHilt() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  lateinit var sharedViewModel: SharedViewModel
  lateinit var currencyDialogAdapter: CurrencyDialogAdapter
  lateinit var currencyListener: (currency: Currency) -> Unit

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // This runs after onViewCreated, so currencyDialogAdapter is already built when the observer
    // uses it.
    sharedViewModel.currenciesEvent.observe(viewLifecycleOwner, Observer {
      // Unsuccessful or data-less events leave the current list as it is.
      if (it.isSuccessful) {
        it.data?.let { currencies ->
          currencyDialogAdapter.currencies = currencies
          // filteredCurrencies gets its own mutable copy, kept apart from the currencies list.
          currencyDialogAdapter.filteredCurrencies = currencies.toMutableList()
          currencyDialogAdapter.refresh()
        }
      }
    })
    // postValue delivers on the main thread later, and the observer registered above then receives
    // it.
    sharedViewModel.currenciesEvent.postValue(Resource.success(sharedViewModel.currenciesRepository.currencies))
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_currency_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<TextView>(R.id.text_view_done_currency_dialog)
      .setOnClickListener {
        dismiss()
      }
    with (requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager) {
        requireView().findViewById<SearchView>(R.id.search_view_currency_dialog).run {
          setSearchableInfo(getSearchableInfo(requireActivity().componentName))
          // Expanded from the start, so the query field is open for typing.
          isIconified = false
          isSubmitButtonEnabled = false
          setOnQueryTextListener(object: android.widget.SearchView.OnQueryTextListener,
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Each text change refilters the list; a null query is ignored, yet the event is still
            // reported as handled.
            override fun onQueryTextChange(query: String?): Boolean {
              query?.let {
              currencyDialogAdapter.filter(it)
            }
            return true
          }
          override fun onQueryTextSubmit(query: String?): Boolean {
            query?.let {
              currencyDialogAdapter.filter(it)
            }
            return true
          }
        })
      }
    }
    currencyDialogAdapter = CurrencyDialogAdapter (
      layoutInflater,
      sharedViewModel.currenciesRepository.getCurrencyForCode(sharedViewModel.flightRepository.searchFlightForm.currency)
    ) {
      // The tapped currency is marked selected and redrawn before the listener is told and the
      // dialog closes.
      currencyDialogAdapter.selectedCurrency = it
      currencyDialogAdapter.refresh()
      currencyListener.invoke(it)
      dismiss()
    }
    requireView().findViewById<RecyclerView>(R.id.recycler_view_currency_dialog).run {
      layoutManager = LinearLayoutManager(this@CurrencyDialogFragment.context)
      adapter = currencyDialogAdapter
    }
  }

  override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE {
    return BaseDialogFragmentHilt.DIALOG_SIZE.FULL
  }
}

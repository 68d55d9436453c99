/*
 * Lists the member's saved cards in a plain ListView built in code. The cards are fetched on the
 * IO dispatcher and bound to the list on the main thread, within the activity's lifecycle scope.
 */
package com.drarelio.android.ui.member

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseHiltActivity
import com.drarelio.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The member's saved payment cards, one row a card: type, masked number and expiry.
 */
class PaymentSavedCardsContainerActivity : BaseHiltActivity() {

    /**
     * Created per activity, so this view model is not shared with other screens.
     */
    private val loginViewModel by viewModels<LoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profile_saved_cards)
        val list = ListView(this)
        setContentView(list)
        lifecycleScope.launch {
            val cards = withContext(Dispatchers.IO) {
                // A thrown call and a null body both give an empty list, so a failed fetch shows
                // no rows instead of an error.
                runCatching { loginViewModel.userRepository.getSavedCard().body() }.getOrNull()
            } ?: arrayListOf()
            // Each row reads type, number, two spaces, then expiry.
            list.adapter = ArrayAdapter(this@PaymentSavedCardsContainerActivity, android.R.layout.simple_list_item_1, cards.map { "${it.creditCardType} ${it.accountNumber}  ${it.expiration}" })
        }
    }

    /**
     * The list is loaded once in onCreate; these refresh hooks reload nothing.
     */
    override fun onDataRefresh() = Unit

    override fun onSessionRefresh() = Unit
}

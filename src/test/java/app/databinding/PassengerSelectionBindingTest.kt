/*
 * Checks the passenger selection binding built over an inflated dialog_ticket_type layout. It sets
 * an ObservableTicket with 2 adults, 1 child and 0 infants, then changes that ticket, and expects
 * the bound texts and layout visibilities to follow.
 */
package app.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.drarelio.android.R
import com.drarelio.android.model.ObservableTicket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ticket type dialog's counts: views found by their binding tags, counts bound from the ticket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PassengerSelectionBindingTest {

    @Test
    fun countsFollowTheObservedTicket() {
        val context = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_type, null, false)
        // The binding wraps an already inflated root, so the views come from the layout's tags,
        // not from a binding inflate call.
        val binding = PassengerSelectionBinding(root)
        val ticket = ObservableTicket(2, 1, 0)

        binding.setTicket(ticket)
        // Bindings run deferred: without this the count texts would still hold the layout's
        // values.
        binding.executePendingBindings()
        assertEquals("2", binding.adultCount.text.toString())
        assertEquals("1", binding.childCount.text.toString())
        assertEquals("0", binding.infantCount.text.toString())
        assertEquals(View.VISIBLE, binding.secondLayout.visibility)
        assertEquals(View.GONE, binding.thirdLayout.visibility)

        // The ticket is not set again: 3 shows only because the binding observes the ticket, once
        // the pending bindings run.
        ticket.plusAdult()
        binding.executePendingBindings()
        assertEquals("3", binding.adultCount.text.toString())
    }
}

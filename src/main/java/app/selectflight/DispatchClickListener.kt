/*
 * Routes a row click by mode: mode 0 selects a product in a ProductAdapter, and any other mode
 * puts a profile back into the account screen's profile list and saves it. The adapter and
 * metadata arrive untyped and are cast only when clicked. A mode that does not match the objects
 * passed in throws ClassCastException.
 */
package app.selectflight

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.login.ProfilePickerAdapter
import com.drarelio.android.R
import com.drarelio.android.ui.member.MyAccountFragment
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.user.Profile

class DispatchClickListener(
    val _position: Int,
    val _syncMode: Int,
    val _adapter: Any,
    val _metadata: Any?
): View.OnClickListener {
    override fun onClick(_sender: View?) {
        val _index = _position
        val _module = _syncMode
        val _interactionManager = _adapter

        val _profileData = _metadata

        // In mode 0 the stored position indexes the adapter's products. The booking class may be
        // null and is passed through to selectProduct as is.
        if (_module == 0) {
            val _exchangeLayer = _interactionManager
                    as ProductAdapter
            val _transmissionPayload = _profileData
                    as BookingClass?
            val _activeDataset = _exchangeLayer.products

            _exchangeLayer.selectProduct(
                    _transmissionPayload,
                    _activeDataset[_index]
            )
        } else {
            val _sessionController = _interactionManager
                    as MyAccountFragment
            val _dataMapper = _profileData
                    as Profile

            val _pageIndex = MyAccountFragment.DEFAULT_INDEX

            val rootView = _sessionController.requireView()
            val listId = R.id.my_account_profile_list

            val profilePickerRecyclerView = rootView.findViewById< RecyclerView>(listId)

            // Inserting at _index needs 0 ≤ _index ≤ items size, otherwise add throws
            // IndexOutOfBoundsException.
            val profilePickerAdapter = profilePickerRecyclerView.adapter as ProfilePickerAdapter

            // Put the removed profile back at its old position
            profilePickerAdapter.run { items.add(_index, _dataMapper); notifyItemRangeInserted(_index, 1) }

            // The list is updated first, then a copy built with true is saved through the
            // fragment's view model.
            _sessionController.viewModel.saveProfile(_dataMapper.copy(true))
        }
    }
}

/*
 * Opens a content dialog for a destination tapped on the More screen. It returns early when a
 * dialog tagged ContentFragmentDialog is already attached to the fragment's child fragment
 * manager. Otherwise it builds a destination content item from the station code, the name the view
 * model gives for that code, and the images found in the destinations result.
 */
package app.more

import com.drarelio.android.model.ContentType
import com.drarelio.android.ui.home.ContentFragmentDialog
import com.drarelio.android.ui.more.MoreFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreBase
import com.pritarel.tma.base.models.station.Station

internal class MoreDestinationContentAction(
    private val moreFragment: MoreFragment
) : Function1<Station, Unit>  {
    override fun invoke(destination: Station) {
        // Checking by tag stops repeated taps from showing a second dialog while one is still
        // attached.
        val isAdded =
            moreFragment.childFragmentManager.findFragmentByTag("ContentFragmentDialog") != null

        if (!isAdded) {
            val destinationName = moreFragment.mainViewModel.getStationName(destination.code)
            // Images of the matching destination content, or an empty list when not loaded or not found.
            val images = moreFragment.mainViewModel.destinationsResult.value?.let { resource ->
                if (resource.status == Resource.Status.SUCCESS) {
                    // The code match ignores case, so a loaded item with code "bkk" matches a
                    // station "BKK". Only the first match is used.
                    moreFragment.mainViewModel.destinationsResult.value?.data?.firstOrNull { item ->
                        destination.code.equals(item.code, true)
                    }?.images
                } else null
            } ?: arrayListOf()
            // The More fragment is passed with the content and shown under the same tag that the
            // guard above checks.
            ContentFragmentDialog.newInstance(
                ContentFirestoreBase(
                    code = destination.code,
                    type = ContentType.DESTINATION.value,
                    title = destinationName,
                    images = images
                ),
                moreFragment
            ).show(
                moreFragment.childFragmentManager,
                "ContentFragmentDialog"
            )
        }

    }
}

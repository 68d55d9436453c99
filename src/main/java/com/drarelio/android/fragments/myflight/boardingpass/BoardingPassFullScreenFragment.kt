/*
 * Shows one stored boarding-pass image full screen. onCreate reads a file name from the fragment
 * arguments and resolves it against the application's private files directory. onCreateView then
 * has Picasso load that file into the layout's image button. The file field must be set in
 * onCreate before onCreateView uses it.
 */
package com.drarelio.android.fragments.myflight.boardingpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.drarelio.android.HKApplication
import com.drarelio.android.R
import com.drarelio.android.fragments.BaseFragment
import com.squareup.picasso.Picasso
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass
import shared.analytics.core.tracking.AnalyticsPageNames
import java.io.File

class BoardingPassFullScreenFragment : BaseFragment() {

    private lateinit var file: File

    lateinit var mBoardingPass: BarCodedBoardingPass

    override fun getAdobeScreenName(): String {
        return getString(R.string.ga_boarding_pass_fullscreen)
    }

    /**
     * The name is the boarding-passes page name with "_fullscreen" appended, so a base name "X" is
     * reported as "X_fullscreen".
     */
    override fun getTMAAnalyticsPageName(): String {
        return AnalyticsPageNames.BOARDING_PASSES.pageName + "_fullscreen"
    }

    override fun getTitleForActionBar(): String {
        return getString(R.string.boarding_passes_title)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument holds a bare file name, resolved against filesDir on the next lines rather
        // than passed as a full path.
        val fileName = arguments?.getString(KEY_BOARDINGPASS, "")
        val filesDir = HKApplication.getAppContext().filesDir
        file = File(filesDir, fileName)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_boarding_pass_full_screen, container, false)
        // Picasso loads and decodes the file asynchronously and sets the bitmap on the button once
        // ready, so the view is returned before the image appears.
        Picasso.get().load(file).into(v.findViewById<ImageButton>(R.id.boardingPass))

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "BoardingPassFullScreenFragment"
        /**
         * Argument key under which callers pass the boarding-pass file name read in onCreate.
         */
        const val KEY_BOARDINGPASS = "key_boardingpass"

    }
}

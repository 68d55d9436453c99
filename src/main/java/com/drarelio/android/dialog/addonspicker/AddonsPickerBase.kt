/*
 * Shows a fixed-size dialog where one passenger picks add-on SSRs for one segment, in a
 * category-specific subclass that supplies the options. The companion show method builds the
 * subclass, puts the title and category into the arguments and assigns the session, segment,
 * passenger, journey and listener directly on the instance. onCreate loads the options through
 * getSSRList, and onCreateView inflates either a list or a view pager for meals. onActivityCreated
 * attaches the matching adapter and marks earlier choices, or dismisses the dialog when options or
 * segment are missing. Clicks write selections into the LocSegment, and every dismissal notifies
 * the listener.
 */
package com.drarelio.android.dialog.addonspicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.drarelio.android.R
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocJourney
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize
import com.drarelio.android.widgets.viewpager.IndicatorListener
import com.pritarel.navitaire.booking.Passenger

abstract class AddonsPickerBase : BaseDialogFragmentFixedSize() {

    protected var mListener: OnAddonsPickedListener? = null
    /**
     * Stays null until onCreate fills it from getSSRList. A null value makes onActivityCreated
     * dismiss the dialog.
     */
    protected var mDataSet: List<LocSSR>? = null
    private var mTitleText: String? = null
    /**
     * When true, clicking the item that is already selected clears it instead of selecting it
     * again.
     */
    protected var mToggleAllowed: Boolean = false

    /**
     * Only one pair of these is initialized: the list and adapter for non-meal categories, or the
     * pager and its adapter for MEAL. Reading the other pair throws.
     */
    lateinit var mAdapter: AddonsPickerAdapter
    lateinit var mListView: ListView
    lateinit var mPagerAdapter: MealsPickerAdapter
    lateinit var mViewPager: ViewPager

    lateinit var mBottomMarginView: View

    /**
     * These are set only by show and are not restored from the arguments.
     */
    lateinit var mPassenger: Passenger
    lateinit var mLocJourney: LocJourney
    lateinit var mCat: AddonCategory
    lateinit var mSession: BookingSession

    protected var mRoot: ViewGroup? = null

    /**
     * Holds the selection state that clicks read and write. It is null on an instance the fragment
     * manager created without show, and that null leads to dismissal.
     */
    protected var mLocSegment: LocSegment? = null


    override fun getTitleText(): String = mTitleText ?: ""

    /**
     * The container is passed only for layout params and the view is attached by addView
     * afterwards. The container must be non-null or the !! throws.
     */
    private fun addListView(inflater: LayoutInflater, container: ViewGroup?) {
        mListView = inflater.inflate(R.layout.addons_picker_listview, container, false) as ListView
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE)

        mBottomMarginView = inflater.inflate(R.layout.include_dialog_footer_text, null, false)
        container!!.addView(mListView)
    }

    private fun addViewPager(inflater: LayoutInflater, container: ViewGroup?) {
        mViewPager = inflater.inflate(R.layout.addons_picker_viewpager, container, false) as ViewPager
        mBottomMarginView = inflater.inflate(R.layout.include_dialog_footer_text, null, false)
        container!!.addView(mViewPager)
    }


    /**
     * Runs after mRoot is inflated and before the list or pager is added, so a subclass can put
     * views ahead of them in the picker layout.
     */
    protected open fun addHeaderView() {

    }

    /**
     * Called from onCreate only when a segment was assigned, so mPassenger is set by then.
     */
    abstract fun getSSRList(passenger: Passenger): List<LocSSR>


    /**
     * Example: with toggling allowed and code A selected, clicking A removes it and clears the
     * highlight, while clicking B stores B and highlights it. Without a listener, clicks do
     * nothing.
     */
    protected open fun handleOnItemClicked(selectionIndex: Int) {
        if (mListener != null) {
            val clicked = mAdapter.getItem(selectionIndex)
            val previouslySelected = mLocSegment!!.getSelectedLocSSR(mPassenger, mCat)
            if (mToggleAllowed && previouslySelected != null && previouslySelected.ssrCode == clicked.ssrCode) {
                mLocSegment!!.removeSelectedLocSSR(clicked.ssrCode, mPassenger, mCat, clicked)
                mAdapter.selectedCode = null
                // Redraws the rows so the highlight follows selectedCode.
                mAdapter.notifyDataSetChanged()
            } else {
                mLocSegment!!.putSelectedLocSSR(mPassenger, mCat, clicked)
                mAdapter.selectedCode = clicked.ssrCode
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    protected open fun handleOnSubItemClicked(subItemIndex: Int) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A recreated instance has no segment and no data set, so it closes at once rather than
        // showing an empty picker.
        if (mDataSet != null && mLocSegment != null) {
            if (mCat === AddonCategory.MEAL) {
                val footer = mRoot!!.findViewById<View>(R.id.addons_picker_footer_text)
                val marginPx = footer.height

                mPagerAdapter = MealsPickerAdapter(activity!!, mSession, mDataSet!!, mCat, mLocSegment!!,
                        object : AddonMealsPickerListener {
                            override fun onMealPicked(selectionIndex: Int) {
                                if (mListener != null) handleOnItemClicked(selectionIndex)
                            }

                            override fun onSubMealPicked(subItemIndex: Int) {
                                if (mListener != null) handleOnSubItemClicked(subItemIndex)
                            }
                        }, marginPx)

                // The left and right padding of 100 px, with clipping off, leaves room for the
                // neighbouring pages to show at the edges. pageMargin puts 8 px between pages.
                mViewPager.clipToPadding = false
                mViewPager.pageMargin = 8
                mViewPager.setPadding(100, 0, 100, 0)

                mViewPager.adapter = mPagerAdapter

                // The meal path reads every stored selection for this passenger and category,
                // while the list path reads a single one.
                val previouslySelected = mLocSegment!!.getSelectedLocSSRs(mPassenger, mCat)
                mPagerAdapter.setSelectedCodes(previouslySelected)

                // The data set gives one page per SSR, so the indicator gets the same count.
                val numberOfPages = mDataSet!!.size
                mViewPager.addOnPageChangeListener(IndicatorListener(numberOfPages, activity, mRoot))
            } else {
                mListView.divider = resources.getDrawable(R.drawable.divider_padded_left)

                mAdapter = AddonsPickerAdapter(activity!!, mSession, mDataSet!!, mCat, mLocSegment!!)
                val previouslySelected = mLocSegment!!.getSelectedLocSSR(mPassenger, mCat)
                if (previouslySelected != null) {
                    mAdapter.selectedCode = previouslySelected.ssrCode
                }

                mListView.adapter = mAdapter
                mListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        handleOnItemClicked(position)
                    }
                }
            }

            // Called only after the adapter is attached.
            setFixedSize()
        } else {
            dismissDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        mTitleText = args!!.getString(ARG_TITLE_TEXT)
        // Re-created by the fragment manager, the picker reads its category back from the arguments.
        if (!::mCat.isInitialized) mCat = args.getSerializable(ARG_CAT) as AddonCategory

        if (mLocSegment != null) {
            mDataSet = getSSRList(mPassenger)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // BAGGAGE and the default branch inflate the same layout. Only MEAL uses the pager layout.
        // mCat is set in onCreate before this runs.
        when (mCat) {
            AddonCategory.BAGGAGE -> {
                mRoot = inflater.inflate(R.layout.addons_picker_default, container, false) as ViewGroup
                addHeaderView()
                addListView(inflater, mRoot!!.findViewById<ViewGroup>(R.id.addons_dialog_picker_layout))
            }
            AddonCategory.MEAL -> {
                mRoot = inflater.inflate(R.layout.addons_picker_meal, container, false) as ViewGroup
                addHeaderView()
                addViewPager(inflater, mRoot!!.findViewById<ViewGroup>(R.id.addons_dialog_picker_layout))
            }
            else -> {
                mRoot = inflater.inflate(R.layout.addons_picker_default, container, false) as ViewGroup
                addHeaderView()
                addListView(inflater, mRoot!!.findViewById<ViewGroup>(R.id.addons_dialog_picker_layout))
            }
        }
        return mRoot
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, whether or not a selection changed.
        if (mListener != null) mListener!!.onAddonsPicked()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun setLayoutBackgroundColor(color: Int) {
        // Only positive color values are applied. Zero or a negative int leaves the background as
        // it is.
        if (mRoot != null && color > 0) {
            mRoot!!.setBackgroundColor(color)
        }
    }

    companion object {
        /**
         * Bundle keys shared by show, which writes them, and onCreate, which reads them.
         */
        val ARG_TITLE_TEXT = "titleText"
        val ARG_CAT = "cat"

        fun show(fm: FragmentManager, session: BookingSession, locSegment: LocSegment, passenger: Passenger, titleText: String, cat: AddonCategory, toggleAllowed: Boolean, locJourney: LocJourney, listener: OnAddonsPickedListener) {
            val fixedSizeDialogFragment: AddonsPickerBase

            // Any category other than MEAL gets the baggage picker.
            when (cat) {
                AddonCategory.BAGGAGE -> {
                    fixedSizeDialogFragment = AddonsBaggagePicker()
                }
                AddonCategory.MEAL -> {
                    fixedSizeDialogFragment = AddonsMealPicker()
                }
                else -> {
                    fixedSizeDialogFragment = AddonsBaggagePicker()
                }
            }


            val args = Bundle()
            args.putString(ARG_TITLE_TEXT, titleText)
            args.putSerializable(ARG_CAT, cat)
            fixedSizeDialogFragment.arguments = args

            // Only the title and category go into the arguments bundle. The other fields are assigned
            // directly on the instance before it is shown, so they are not in the saved arguments.
            fixedSizeDialogFragment.mLocSegment = locSegment
            fixedSizeDialogFragment.mPassenger = passenger
            fixedSizeDialogFragment.mListener = listener
            fixedSizeDialogFragment.mCat = cat
            fixedSizeDialogFragment.mToggleAllowed = toggleAllowed
            fixedSizeDialogFragment.mLocJourney = locJourney
            fixedSizeDialogFragment.mSession = session

            // The fields must be assigned before this call so that onCreate and the later
            // lifecycle methods find them.
            BaseDialogFragmentFixedSize.showBookingDialogFragment(fm, fixedSizeDialogFragment)

        }


    }

}

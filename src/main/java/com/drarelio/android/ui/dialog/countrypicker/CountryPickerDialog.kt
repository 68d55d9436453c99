/*
 * Lets the user pick a country from a fixed table of ISO codes and dial codes, shown in a
 * searchable bottom-sheet list. The table lives in the companion and every instance shares it.
 * Each dialog copies the table into visibleCountries and, in init, can trim it to a popular
 * subset. In onActivityCreated it fills in display names from the view model, sorts the list and
 * binds it to a CountryAdapter. Callers build the dialog through newInstance, which sets the
 * title, the prefix flag and the selection callback directly on the instance. The companion also
 * maps a dial code back to an ISO code.
 */
package com.drarelio.android.ui.dialog.countrypicker

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.main.SharedViewModel
import eg.CountrySelectListener
import eg.OnTicketSelectedListener
import eg.SearchQueryListener
import countries.Country
import countries.CountryAdapter
import kotlinx.android.synthetic.main.bs_country_picker.*

class CountryPickerDialog(popularOnly: Boolean = false): BaseBottomSheet() {

    companion object Helpers {
        /**
         * A shared, mutable table of ISO code and dial code pairs. Several dial codes repeat, for
         * example 1, 44, 61, 262 and 590, so a lookup by dial code returns whichever entry comes
         * first in this order. The Country objects are shared too, so names written in
         * onActivityCreated land on these same objects.
         */
        val countries = mutableListOf(
            Country("AF", "93"),
            Country("AE", "971"),
            Country("AL", "355"),
            Country("AN", "599"),
            Country("AS", "1"),
            Country("AD", "376"),
            Country("AO", "244"),
            Country("AI", "1"),
            Country("AG", "1"),
            Country("AR", "54"),
            Country("AM", "374"),
            Country("AW", "297"),
            Country("AU", "61"),
            Country("AT", "43"),
            Country("AZ", "994"),
            Country("BS", "1"),
            Country("BH", "973"),
            Country("BF", "226"),
            Country("BI", "257"),
            Country("BD", "880"),
            Country("BB", "1"),
            Country("BY", "375"),
            Country("BE", "32"),
            Country("BZ", "501"),
            Country("BJ", "229"),
            Country("BM", "1"),
            Country("BT", "975"),
            Country("BA", "387"),
            Country("BW", "267"),
            Country("BR", "55"),
            Country("BG", "359"),
            Country("BO", "591"),
            Country("BL", "590"),
            Country("BN", "673"),
            Country("CC", "61"),
            Country("CD", "243"),
            Country("CI", "225"),
            Country("KH", "855"),
            Country("CM", "237"),
            Country("CA", "1"),
            Country("CV", "238"),
            Country("KY", "345"),
            Country("CF", "236"),
            Country("CH", "41"),
            Country("CL", "56"),
            Country("CN", "86"),
            Country("CX", "61"),
            Country("CO", "57"),
            Country("KM", "269"),
            Country("CG", "242"),
            Country("CK", "682"),
            Country("CR", "506"),
            Country("CU", "53"),
            Country("CY", "357"),
            Country("CZ", "420"),
            Country("DE", "49"),
            Country("DK", "45"),
            Country("DJ", "253"),
            Country("DM", "1"),
            Country("DO", "1"),
            Country("DZ", "213"),
            Country("EC", "593"),
            Country("EG", "20"),
            Country("ER", "291"),
            Country("EE", "372"),
            Country("ES", "34"),
            Country("ET", "251"),
            Country("FM", "691"),
            Country("FK", "500"),
            Country("FO", "298"),
            Country("FJ", "679"),
            Country("FI", "358"),
            Country("FR", "33"),
            Country("GB", "44"),
            Country("GF", "594"),
            Country("GA", "241"),
            Country("GS", "500"),
            Country("GM", "220"),
            Country("GE", "995"),
            Country("GH", "233"),
            Country("GI", "350"),
            Country("GQ", "240"),
            Country("GR", "30"),
            Country("GG", "44"),
            Country("GL", "299"),
            Country("GD", "1"),
            Country("GP", "590"),
            Country("GU", "1"),
            Country("GT", "502"),
            Country("GN", "224"),
            Country("GW", "245"),
            Country("GY", "595"),
            Country("HT", "509"),
            Country("HR", "385"),
            Country("HN", "504"),
            Country("HU", "36"),
            Country("HK", "852"),
            Country("IR", "98"),
            Country("IM", "44"),
            Country("IL", "972"),
            Country("IO", "246"),
            Country("IS", "354"),
            Country("IN", "91"),
            Country("ID", "62"),
            Country("IQ", "964"),
            Country("IE", "353"),
            Country("IT", "39"),
            Country("JM", "1"),
            Country("JP", "81"),
            Country("JO", "962"),
            Country("JE", "44"),
            Country("KP", "850"),
            Country("KR", "82"),
            Country("KZ", "77"),
            Country("KE", "254"),
            Country("KI", "686"),
            Country("KW", "965"),
            Country("KG", "996"),
            Country("KN", "1"),
            Country("LC", "1"),
            Country("LV", "371"),
            Country("LB", "961"),
            Country("LK", "94"),
            Country("LS", "266"),
            Country("LR", "231"),
            Country("LI", "423"),
            Country("LT", "370"),
            Country("LU", "352"),
            Country("LA", "856"),
            Country("LY", "218"),
            Country("MO", "853"),
            Country("MK", "389"),
            Country("MG", "261"),
            Country("MW", "265"),
            Country("MY", "60"),
            Country("MV", "960"),
            Country("ML", "223"),
            Country("MT", "356"),
            Country("MH", "692"),
            Country("MQ", "596"),
            Country("MR", "222"),
            Country("MU", "230"),
            Country("MX", "52"),
            Country("MC", "377"),
            Country("MN", "976"),
            Country("ME", "382"),
            Country("MP", "1"),
            Country("MS", "1"),
            Country("MA", "212"),
            Country("MM", "95"),
            Country("MF", "590"),
            Country("MD", "373"),
            Country("MZ", "258"),
            Country("NA", "264"),
            Country("NR", "674"),
            Country("NP", "977"),
            Country("NL", "31"),
            Country("NC", "687"),
            Country("NZ", "64"),
            Country("NI", "505"),
            Country("NE", "227"),
            Country("NG", "234"),
            Country("NU", "683"),
            Country("NF", "672"),
            Country("NO", "47"),
            Country("OM", "968"),
            Country("PK", "92"),
            Country("PM", "508"),
            Country("PW", "680"),
            Country("PF", "689"),
            Country("PA", "507"),
            Country("PG", "675"),
            Country("PY", "595"),
            Country("PE", "51"),
            Country("PH", "63"),
            Country("PL", "48"),
            Country("PN", "872"),
            Country("PT", "351"),
            Country("PR", "1"),
            Country("PS", "970"),
            Country("QA", "974"),
            Country("RO", "40"),
            Country("RE", "262"),
            Country("RS", "381"),
            Country("RU", "7"),
            Country("RW", "250"),
            Country("SM", "378"),
            Country("SA", "966"),
            Country("SN", "221"),
            Country("SC", "248"),
            Country("SL", "232"),
            Country("SG", "65"),
            Country("SK", "421"),
            Country("SI", "386"),
            Country("SB", "677"),
            Country("SH", "290"),
            Country("SD", "249"),
            Country("SR", "597"),
            Country("SZ", "268"),
            Country("SE", "46"),
            Country("SV", "503"),
            Country("ST", "239"),
            Country("SO", "252"),
            Country("SJ", "47"),
            Country("SY", "963"),
            Country("TW", "886"),
            Country("TZ", "255"),
            Country("TL", "670"),
            Country("TD", "235"),
            Country("TJ", "992"),
            Country("TH", "66"),
            Country("TG", "228"),
            Country("TK", "690"),
            Country("TO", "676"),
            Country("TT", "1"),
            Country("TN", "216"),
            Country("TR", "90"),
            Country("TM", "993"),
            Country("TC", "1"),
            Country("TV", "688"),
            Country("UG", "256"),
            Country("UA", "380"),
            Country("US", "1"),
            Country("UY", "598"),
            Country("UZ", "998"),
            Country("VA", "379"),
            Country("VE", "58"),
            Country("VN", "84"),
            Country("VG", "1"),
            Country("VI", "1"),
            Country("VC", "1"),
            Country("VU", "678"),
            Country("WS", "685"),
            Country("WF", "681"),
            Country("YE", "967"),
            Country("YT", "262"),
            Country("ZA", "27"),
            Country("ZM", "260"),
            Country("ZW", "263")
        )

        /**
         * Returns the ISO code of the first entry whose phone code equals the argument, or HK when
         * nothing matches. A null code is treated as 852, which also gives HK. For example, 44
         * gives GB rather than GG, IM or JE, and 1 gives AS, the first 1 in the table, not US. A
         * value such as +852, or one with spaces, matches nothing and falls back to HK. ignoreCase
         * has no effect on digit strings.
         */
        fun findCountryCodeByDialCode(code: String?): String {
            val country = countries.find { it.phoneCode.equals(code ?: "852", ignoreCase = true) }
            country?.let {
                return it.isoCode
            }

            return "HK"
        }

        /**
         * Always builds the full list, because popularOnly is false. The code and prefix flag go
         * into arguments, while showPrefix, title and the callback are set as fields. This class
         * reads the fields, not the arguments, for prefix, title and callback. A null title or
         * listener leaves that field at its default.
         */
        fun newInstance
                    (
            code: String?,
            title: String?,
            listener: ((country: Country, dialog: BaseBottomSheet) -> Unit)?,
            showPrefix: Boolean = true
        ): CountryPickerDialog {
            return CountryPickerDialog(false).apply {
                arguments = Bundle().apply {
                    putString("code", code)
                    putBoolean("prefix", showPrefix)
                }
                this.showPrefix = showPrefix
                title?.let { this.title = it }
                listener?.let { onCountrySelected = listener }
            }
        }
    }


    // Null unless set by newInstance, and returned through the getTitle override.
    private var title: String? = null

    override fun getTitle(): String? {
        return title
    }

    // Built in onActivityCreated; reading it any earlier throws
    // UninitializedPropertyAccessException.
    lateinit var viewAdapter: CountryAdapter
    // Selection callback that takes the country and this sheet. It is set only through newInstance
    // when a listener is passed, and is null otherwise; it is not kept in arguments.
    var onCountrySelected: ((country: Country, dialog: BaseBottomSheet) -> Unit)? = null
    // viewModels() scopes this instance to the dialog fragment, not to the activity; it is used
    // here only to resolve display names.
    private val viewModel: SharedViewModel by viewModels()

    // A shallow copy of the shared table. Removing entries here leaves the companion list intact,
    // but the Country objects are the same ones, so a name change made through this list also
    // shows through countries.
    val visibleCountries = ArrayList<Country>(countries)

    private var showPrefix = true

    init {
        if (popularOnly) {
            val popularCountries = listOf(
                "HK",
                "KR",
                "JP",
                "TH",
                "MO",
                "US",
                "GB",
                "CN"
            )
            // Runs at construction, before any view exists. With popularOnly set, only the eight
            // listed ISO codes remain, in table order until the later sort; otherwise every entry
            // stays.
            visibleCountries.removeAll { !popularCountries.contains(it.isoCode) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bs_country_picker, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val code = it.getString("code")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The SearchView is bound to the activity's searchable configuration, expanded, shown
        // without a submit button and then unfocused, so it starts open without holding focus.
        // Query text events go to a SearchQueryListener that is handed this dialog.
        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        search_view.setSearchableInfo(
            searchManager.getSearchableInfo(
                requireActivity().componentName
            )
        )
        search_view.isIconified = false
        search_view.isSubmitButtonEnabled = false
        search_view.setOnQueryTextListener(SearchQueryListener(this))
        search_view.clearFocus()

        // map is used only for its side effect, and its result is discarded. Each visible country
        // gets the view model's display name for its ISO code, which also updates the shared
        // Country objects. This runs on every onActivityCreated, before the sort and before the
        // adapter is built.
        visibleCountries.map {
            it.name = viewModel.getCountryDisplayName(it.isoCode)
        }

        // Sorting is skipped for zero or one entries; otherwise the list is reordered in place,
        // with OnTicketSelectedListener as the comparator.
        if (visibleCountries.size > 1) {
            visibleCountries.sortWith(OnTicketSelectedListener())
        }

        list_countries.layoutManager = LinearLayoutManager(context)
        // The adapter receives visibleCountries itself, a CountrySelectListener that holds this
        // dialog, and the showPrefix flag set by newInstance, which is true by default.
        viewAdapter = CountryAdapter(visibleCountries, CountrySelectListener(this), showPrefix)
        list_countries.adapter = viewAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // setFullSize is called only when a dialog object exists.
        dialog?.let { setFullSize() }
    }

    // Returns false both before the dialog exists and while it is hidden or dismissed.
    fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }
}

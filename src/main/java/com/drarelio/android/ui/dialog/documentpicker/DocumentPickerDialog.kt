/*
 * Lists every TravelDocType in a bottom sheet and passes the tapped type to
 * onDocumentTypeSelected. onCreateView only inflates the layout. onActivityCreated then finds the
 * RecyclerView and attaches a DocumentTypeAdapter. The adapter labels each row with the view
 * model's localized string for the type code. The callback is copied into the adapter when it is
 * built, so it has to be assigned before then.
 */
package com.drarelio.android.ui.dialog.documentpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.member.TravelDocViewModel
import android.widget.TextView
import app.checkin.doc.TravelDocType

class DocumentPickerDialog : BaseBottomSheet() {

    companion object {
        //companion object a.k.a static variable in kotlin
        const val UNSET = 0
    }

    @JvmField
    var title: String? = null
    /// Document type selection callback
    var onDocumentTypeSelected: ((TravelDocType) -> Unit)? =
        null
    /// ViewModel used to look up localized strings
    private val viewModel by viewModels<TravelDocViewModel>()
    /// Document types offered for selection
    private val documentTypes: List<TravelDocType> = TravelDocType.values().asList()
    /**
     * Assigned in onActivityCreated; reading it before that throws.
     */
    private lateinit var viewAdapter: DocumentTypeAdapter

    override fun getTitle(): String? {
        return title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView succeeds here because onCreateView has already returned the inflated layout.
        val list_doc_types = requireView().findViewById<RecyclerView>(R.id.list_doc_types)
        list_doc_types.layoutManager = LinearLayoutManager(context)
        // provide RecyclerView with an adpater
        viewAdapter = DocumentTypeAdapter(viewModel, documentTypes, onDocumentTypeSelected)
        list_doc_types.adapter = viewAdapter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bs_doc_type_picker, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onSelected is the callback captured at construction, so reassigning the dialog's field
     * afterwards does not reach existing rows.
     */
    class DocumentTypeAdapter(private val travelDocVieModel: TravelDocViewModel, private val docTypes: List<TravelDocType>, internal val onSelected: ((TravelDocType) -> Unit)?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class DocumentTypeViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int {
            return this.docTypes.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_document, parent, false)
            return DocumentTypeViewHolder(view)
        }

        /**
         * The click listener is set again on each bind, so a recycled row reports the type it now
         * shows; a null callback makes taps do nothing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = this.docTypes[position]
            holder.itemView.apply {
                findViewById<TextView>(R.id.document_type).text = travelDocVieModel.getLocalizedString(type.code)
                setOnClickListener {
                    this@DocumentTypeAdapter.onSelected?.invoke(type)
                }
            }
        }
    }
}

/*
 * Shows one boarding pass as a full-screen dialog with a titled back button and an Aztec barcode.
 * The pass is resolved in onCreate, before onCreateView reads its barcodeData. The right button is
 * hidden, which leaves the back action as the only control.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import unnamed.AlertDialogHelper

/**
 * Full-screen dialog showing the boarding pass barcode. mBoardingPass is assigned by its opener, or
 * read back in onCreate from the "key_boardingpass" argument when the dialog is recreated.
 */
class BoardingPassFullScreenFragment : BaseDialogFragmentHilt() {
    companion object {
        val DEFAULT_VALUE = 0
    }
    lateinit var mBoardingPass: BoardingPass
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is parsed only while the field is still unset. If the argument is missing,
        // getString falls back to an empty string before Gson parses it.
        if (!::mBoardingPass.isInitialized) mBoardingPass = Gson().fromJson(arguments?.getString("key_boardingpass", ""), BoardingPass::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_boarding_pass_full_screen, container, false)
        val title = view.findViewById<TextView>(R.id.dialog_title)
        title.text = this.getString(R.string.boarding_pass_title)
        val closeIcon = view.findViewById<AppCompatImageView>(R.id.dialog_imgbtn_left)
        closeIcon.setImageResource(R.drawable.ic_back)
        closeIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        closeIcon.setOnClickListener {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.dialog_imgbtn_right).visibility = View.GONE
        // Builds a 400 by 400 Aztec image from barcodeData. When createBarcodeBitmap returns null,
        // the button keeps whatever image the layout gives it.
        val bp = AlertDialogHelper.createBarcodeBitmap(mBoardingPass.barcodeData,400,400, BarcodeFormat.AZTEC)
        bp?.let {
            view.findViewById<ImageButton>(R.id.boardingPass).setImageBitmap(bp)
        }

        return view
    }



    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Requests FULL from the base class, while the other dialogs here use DYNAMIC.
     */
    override fun size() = DIALOG_SIZE.FULL
}

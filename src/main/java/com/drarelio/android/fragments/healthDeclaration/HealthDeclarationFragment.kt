/*
 * Shows a three-question health declaration with yes/no radio buttons, plus confirm and dismiss
 * actions. On confirm, all "no" answers start HealthDeclarationTask on the thread pool, but only
 * when the booking has comments. The task's callback returns to the check-in home screen. If every
 * question is answered with at least one "yes", the description is swapped for an error message;
 * any other state does nothing. The host must implement IFlowActivity and be a MyFlightActivity,
 * because both casts are made on click.
 */
package com.drarelio.android.fragments.healthDeclaration

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarelio.android.R
import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.activities.MyFlightActivity
import com.drarelio.android.async.checkin.HealthDeclarationTask
import com.drarelio.android.fragments.BaseFragment
import com.drarelio.android.widgets.textview.TextViewHeader

class HealthDeclarationFragment : BaseFragment() {

    override fun getTMAAnalyticsPageName(): String {
        return "Health_Declaration"
    }

    override fun getAdobeScreenName(): String {
        // The same title string serves as both the analytics screen name and the action bar title.
        return getString(R.string.health_declaration_title);
    }

    override fun getTitleForActionBar(): String {
        return getString(R.string.health_declaration_title);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_health_declaration, container, false)

        val confirmButton = rootView.findViewById<TextViewHeader>(R.id.text_view_confirm)
        confirmButton.setOnClickListener {
            // Becomes true only when all three "no" buttons are checked.
            var allCheck = false
            if (rootView.findViewById<RadioButton>(R.id.radio_button_question_one_no).isChecked &&
                    rootView.findViewById<RadioButton>(R.id.radio_button_question_two_no).isChecked &&
                    rootView.findViewById<RadioButton>(R.id.radio_button_question_three_no).isChecked) {
                allCheck = true
            }

            // Every question answered and at least one "yes": show the error message instead of submitting
            if (!allCheck && (rootView.findViewById<RadioButton>(R.id.radio_button_question_one_yes).isChecked ||
                            rootView.findViewById<RadioButton>(R.id.radio_button_question_one_no).isChecked) &&
                    (rootView.findViewById<RadioButton>(R.id.radio_button_question_two_yes).isChecked ||
                            rootView.findViewById<RadioButton>(R.id.radio_button_question_two_no).isChecked) &&
                    (rootView.findViewById<RadioButton>(R.id.radio_button_question_three_yes).isChecked ||
                            rootView.findViewById<RadioButton>(R.id.radio_button_question_three_no).isChecked) &&
                    (rootView.findViewById<RadioButton>(R.id.radio_button_question_one_yes).isChecked ||
                            rootView.findViewById<RadioButton>(R.id.radio_button_question_two_yes).isChecked ||
                            rootView.findViewById<RadioButton>(R.id.radio_button_question_three_yes).isChecked)) {
                // The error panel takes the place of the description.
                rootView.findViewById<ConstraintLayout>(R.id.constraint_layout_description).visibility = View.GONE
                rootView.findViewById<ConstraintLayout>(R.id.constraint_layout_error_message).visibility = View.VISIBLE

            } else if (allCheck && (activity as IFlowActivity).bookingSession.booking.bookingComments != null) {

                // This is reached only when every answer is "no" and bookingComments is non-null.
                // For example, answers of no, no and nothing leave allCheck false and fail the
                // answered check above, so neither branch runs. The lambda calls
                // showCheckInHomeFragment(0) on the host when the task invokes it.
                val task = HealthDeclarationTask(this@HealthDeclarationFragment) {
                    (activity as MyFlightActivity).showCheckInHomeFragment(0)
                }
                // The shared thread pool lets the task run without queuing behind other AsyncTasks
                // on the serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            }
        }

        val dismissButton = rootView.findViewById<TextViewHeader>(R.id.text_view_dismiss)
        // Dismiss goes through the host's back handling, the same path as the system back key.
        dismissButton.setOnClickListener {
            (activity as MyFlightActivity).onBackPressed()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

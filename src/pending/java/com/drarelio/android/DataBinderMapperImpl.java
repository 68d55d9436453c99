package com.drarelio.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.databinding.AlertDialogBinding;
import binding.CartDialogBinding;
import app.databinding.CartSegmentItemBinding;
import binding.CheckinConfirmationBinding;
import binding.CompareFaresBinding;
import app.databinding.CompareSeatsBinding;
import binding.ConfirmationAlertBinding;
import app.databinding.FareRulesBinding;
import app.databinding.FerrySegmentBinding;
import app.databinding.PassengerSelectionBinding;
import app.databinding.SeatDisplayItemBinding;
import app.databinding.SelectFlightItemBinding2;
import app.databinding.ShoppingCartItemBinding;
import binding.WebviewFragmentDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to binding classes. A view is bound only if its root tag names the same
 * layout with the _0 suffix.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 14 matches the fourteen entries below. Values 1 to 14 are the switch cases
     * in b.
     */
    public static final SparseIntArray layoutIdToTypes = new SparseIntArray(14);

    static {
        // Each number here needs a matching case in b. An entry without a case makes b return null
        // for that layout, with no error.
        layoutIdToTypes.put(R.layout.dialog_cart, 1);
        layoutIdToTypes.put(R.layout.dialog_checkin_confirmation, 2);
        layoutIdToTypes.put(R.layout.dialog_compare_fares, 3);
        layoutIdToTypes.put(R.layout.dialog_confirmation_alert, 4);
        layoutIdToTypes.put(R.layout.dialog_confirmation_small_alert, 5);
        layoutIdToTypes.put(R.layout.dialog_ticket_type, 6);
        layoutIdToTypes.put(R.layout.fragment_flight_details, 7);
        layoutIdToTypes.put(R.layout.include_cart_journey, 8);
        layoutIdToTypes.put(R.layout.include_cart_segment, 9);
        layoutIdToTypes.put(R.layout.links_modal, 10);
        layoutIdToTypes.put(R.layout.list_item_select_flight, 11);
        layoutIdToTypes.put(R.layout.seat_compare_view_item, 12);
        layoutIdToTypes.put(R.layout.seat_picker_compare_seats, 13);
        layoutIdToTypes.put(R.layout.webview_fragment_dialog, 14);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Only the base adapters mapper is added, so the list holds a single entry.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // SparseIntArray returns 0 for an absent key, and no layout is mapped to 0. Unknown
        // layouts therefore skip the tag checks and get null.
        int localizedLayoutId = layoutIdToTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A mapped layout with no tag fails here instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            // Binding class names do not always follow the layout name. For example,
            // dialog_ticket_type builds PassengerSelectionBinding and links_modal builds
            // FareRulesBinding, and only these cases set that pairing.
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly. "layout/dialog_cart_1", or the tag of another
                    // layout, throws IllegalArgumentException, and every case below works the same
                    // way.
                    if("layout/dialog_cart_0".equals(tag)) {
                        return new CartDialogBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_cart is invalid. Received: " + tag));
                }
                case  2: {
                    if("layout/dialog_checkin_confirmation_0".equals(tag)) {
                        return new CheckinConfirmationBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_checkin_confirmation is invalid. Received: " + tag));
                }
                case  3: {
                    if("layout/dialog_compare_fares_0".equals(tag)) {
                        return new CompareFaresBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_compare_fares is invalid. Received: " + tag));
                }
                case  4: {
                    if("layout/dialog_confirmation_alert_0".equals(tag)) {
                        return new ConfirmationAlertBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_confirmation_alert is invalid. Received: " + tag));
                }
                case  5: {
                    if("layout/dialog_confirmation_small_alert_0".equals(tag)) {
                        return new AlertDialogBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_confirmation_small_alert is invalid. Received: " + tag));
                }
                case  6: {
                    if("layout/dialog_ticket_type_0".equals(tag)) {
                        return new PassengerSelectionBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for dialog_ticket_type is invalid. Received: " + tag));
                }
                case  7: {
                    if("layout/fragment_flight_details_0".equals(tag)) {
                        return new FerrySegmentBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for fragment_flight_details is invalid. Received: " + tag));
                }
                case  8: {
                    if("layout/include_cart_journey_0".equals(tag)) {
                        return new ShoppingCartItemBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for include_cart_journey is invalid. Received: " + tag));
                }
                case  9: {
                    if("layout/include_cart_segment_0".equals(tag)) {
                        return new CartSegmentItemBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for include_cart_segment is invalid. Received: " + tag));
                }
                case  10: {
                    if("layout/links_modal_0".equals(tag)) {
                        return new FareRulesBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for links_modal is invalid. Received: " + tag));
                }
                case  11: {
                    if("layout/list_item_select_flight_0".equals(tag)) {
                        return new SelectFlightItemBinding2(view);
                    }
                    throw new IllegalArgumentException(("The tag for list_item_select_flight is invalid. Received: " + tag));
                }
                case  12: {
                    if("layout/seat_compare_view_item_0".equals(tag)) {
                        return new SeatDisplayItemBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for seat_compare_view_item is invalid. Received: " + tag));
                }
                case  13: {
                    if("layout/seat_picker_compare_seats_0".equals(tag)) {
                        return new CompareSeatsBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for seat_picker_compare_seats is invalid. Received: " + tag));
                }
                case  14: {
                    if("layout/webview_fragment_dialog_0".equals(tag)) {
                        return new WebviewFragmentDialogBinding(view);
                    }
                    throw new IllegalArgumentException(("The tag for webview_fragment_dialog is invalid. Received: " + tag));
                }
            }
        }
        // Reached for layouts not in layoutIdToTypes and for a mapped type that has no case.
        return null;
    }
}

/*
 * Maps layout resource ids and root view tags to generated data-binding classes for sixteen
 * layouts. getDataBinder looks up the layout id in layoutIdToTypes to get a case number from 1 to
 * 16. It then checks the root view's tag against the one string expected for that layout, and only
 * then builds the binding on the view. getLayoutId goes the other way, from tag string to layout
 * id. Ids and tags that are not mapped give null or 0, and collectDependencies returns one other
 * mapper, the data-binding library's base adapters mapper.
 */
package com.drarelio.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AlertDialogBinding;
import app.databinding.CartDialogBinding;
import app.databinding.CartSegmentItemBinding;
import app.databinding.CheckinConfirmationBinding;
import app.databinding.CompareFaresBinding;
import app.databinding.CompareSeatsBinding;
import app.databinding.ConfirmationAlertBinding;
import app.databinding.FareRulesBinding;
import app.databinding.FerrySegmentBinding;
import app.databinding.PassengerSelectionBinding;
import app.databinding.SeatDisplayItemBinding;
import app.databinding.SelectFlightItemBindingImpl;
import app.databinding.ShoppingCartItemBinding;
import app.databinding.WebviewFragmentDialogBinding;
import com.drarelio.android.databinding.FragmentDestinationBindingImpl;
import com.drarelio.android.databinding.ItemDestinationBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout table, the switch in getDataBinder and the switch in getLayoutId must stay in step.
 * For example, tag "layout/item_destination_0" gives R.layout.item_destination in getLayoutId, the
 * table turns that into 16, and case 16 builds ItemDestinationBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 16 matches the sixteen entries below. Values 1 to 16 are the switch cases
     * in getDataBinder.
     */
    public static final SparseIntArray layoutIdToTypes = new SparseIntArray(16);

    static {
        // Each number here needs a matching case in getDataBinder. An entry without a case returns null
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
        layoutIdToTypes.put(R.layout.fragment_destination, 15);
        layoutIdToTypes.put(R.layout.item_destination, 16);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold, so a layout id outside the
        // table skips the whole block and ends at return null.
        int localizedLayoutId = layoutIdToTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            // A tag is read only after the id is known to be mapped, so unmapped layouts never
            // need a tagged root view.
            final Object tag = view.getTag();
            if(tag == null) {
                // A mapped layout whose root view has no tag fails here with a RuntimeException,
                // before any case runs.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // equals is called on the literal, so a tag that is not a String, or a
                    // different string, falls through to the IllegalArgumentException below. It
                    // does not throw a ClassCastException.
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
                        // The class built in each case is fixed by the case number, not by the
                        // layout's name, so a case may build a binding whose name differs from its
                        // layout.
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
                        return new SelectFlightItemBindingImpl(view);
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
                case  15: {
                    if("layout/fragment_destination_0".equals(tag)) {
                        // Cases 15 and 16 pass the DataBindingComponent on to the binding. Every
                        // other case builds its binding from the view alone, and the component
                        // argument is ignored there.
                        return new FragmentDestinationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(("The tag for fragment_destination is invalid. Received: " + tag));
                }
                case  16: {
                    if("layout/item_destination_0".equals(tag)) {
                        return new ItemDestinationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(("The tag for item_destination is invalid. Received: " + tag));
                }
            }
        }
        // Reached only for unmapped ids. Every value from 1 to 16 in the table has a case above
        // that either returns or throws.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No mapped layout has a merge root, so none binds a set of views.
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so this guard is what makes a
        // null tag give 0.
        if (tag == null) {
            return 0;
        }
        // Only exact, case-sensitive tag strings match. For example, "layout/dialog_cart_0" gives
        // R.layout.dialog_cart, while "layout/Dialog_cart_0" gives 0.
        switch (tag) {
            case "layout/dialog_cart_0": return R.layout.dialog_cart;
            case "layout/dialog_checkin_confirmation_0": return R.layout.dialog_checkin_confirmation;
            case "layout/dialog_compare_fares_0": return R.layout.dialog_compare_fares;
            case "layout/dialog_confirmation_alert_0": return R.layout.dialog_confirmation_alert;
            case "layout/dialog_confirmation_small_alert_0": return R.layout.dialog_confirmation_small_alert;
            case "layout/dialog_ticket_type_0": return R.layout.dialog_ticket_type;
            case "layout/fragment_flight_details_0": return R.layout.fragment_flight_details;
            case "layout/include_cart_journey_0": return R.layout.include_cart_journey;
            case "layout/include_cart_segment_0": return R.layout.include_cart_segment;
            case "layout/links_modal_0": return R.layout.links_modal;
            case "layout/list_item_select_flight_0": return R.layout.list_item_select_flight;
            case "layout/seat_compare_view_item_0": return R.layout.seat_compare_view_item;
            case "layout/seat_picker_compare_seats_0": return R.layout.seat_picker_compare_seats;
            case "layout/webview_fragment_dialog_0": return R.layout.webview_fragment_dialog;
            case "layout/fragment_destination_0": return R.layout.fragment_destination;
            case "layout/item_destination_0": return R.layout.item_destination;
            // 0 means no layout in this mapper owns the tag.
            default: return 0;
        }
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Returns null for every id, so this mapper supplies no names for binding ids.
        return null;
    }
}

/*
 * Draws a booking step bar: a row of tab layouts inflated from one layout, plus a line view whose
 * width shows how far along the flow is. Construction inflates the layout, finds the tabs and the
 * line, reads the screen width, then asks the subclass for its starting state. Subclasses choose
 * which tabs show and take clicks, and they map each state to a line width. The base class applies
 * that width, with or without animation, and marks tabs selected. Tab clicks become booking states
 * and go to one registered listener.
 */
package com.drarelio.android.booking.progressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.drarelio.android.R;
import com.drarelio.android.booking.models.EBookingState;

public abstract class BaseProgressView extends LinearLayout implements View.OnClickListener {

    /**
     * Tab containers looked up by id once the layout is inflated; subclasses hide some of them or
     * attach click handling.
     */
    protected LinearLayout mTabSearchFlight, mTabSelectFlight, mTabPassenger, mTabAddons, mTabPayment, mTabHazmat;
    /**
     * Progress line; only its layout width changes to show progress.
     */
    protected View mLineView;
    protected OnProgressTabClickListener mOnProgressTabClickListener;
    /**
     * Display width in pixels, read at construction and again in refreshView. Subclasses compute
     * indicator widths as percentages of it.
     */
    protected int screenWidth;
    /**
     * Last state given to animateToState or setStateWithoutAnimation, which refreshView replays.
     * Each subclass's setInitState sets it during construction.
     */
    private EBookingState mState;

    public BaseProgressView(Context context) {
        super(context);
        init(context);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets selected flags on the tabs from select flight through hazmat; the search tab is not
     * touched in any case. HAZMAT, PAYMENT and CONFIRMATION all select the same five tabs. A state
     * with no case leaves every flag as it was.
     */
    private void highlight(EBookingState bookingState) {
        switch (bookingState) {
            case SEARCH_FLIGHT:
                mTabSelectFlight.setSelected(false);
                mTabPassenger.setSelected(false);
                mTabAddons.setSelected(false);
                mTabPayment.setSelected(false);
                mTabHazmat.setSelected(false);
                break;
            case SELECT_FLIGHT:
                mTabSelectFlight.setSelected(true);
                mTabPassenger.setSelected(false);
                mTabAddons.setSelected(false);
                mTabPayment.setSelected(false);
                mTabHazmat.setSelected(false);
                break;
            case PASSENGER:
                mTabSelectFlight.setSelected(true);
                mTabPassenger.setSelected(true);
                mTabAddons.setSelected(false);
                mTabPayment.setSelected(false);
                mTabHazmat.setSelected(false);
                break;
            case ADDONS:
                mTabSelectFlight.setSelected(true);
                mTabPassenger.setSelected(true);
                mTabAddons.setSelected(true);
                mTabPayment.setSelected(false);
                mTabHazmat.setSelected(false);
                break;
            case HAZMAT:
                mTabSelectFlight.setSelected(true);
                mTabPassenger.setSelected(true);
                mTabAddons.setSelected(true);
                mTabPayment.setSelected(true);
                mTabHazmat.setSelected(true);
                break;
            case PAYMENT:
            case CONFIRMATION:
                mTabSelectFlight.setSelected(true);
                mTabPassenger.setSelected(true);
                mTabAddons.setSelected(true);
                mTabPayment.setSelected(true);
                mTabHazmat.setSelected(true);
                break;
        }
    }

    /**
     * Order matters: the layout must be inflated before tabs and line can be found. The screen
     * width must be read before setInitState, because the subclass computes the first width from
     * it. setInitState runs inside the base constructor, so subclass overrides run before subclass
     * constructor bodies and may rely only on base fields.
     */
    private void init(Context context) {
        inflate(context, R.layout.booking_progress_layout, this);
        initTabs(context);
        initLine(context);
        setInitState();
    }

    private void initLine(Context context) {
        mLineView = findViewById(R.id.booking_progress_line);
        setScreenWidth(context);
    }

    /**
     * Uses the default display's full size, so widths are relative to the screen, not to this
     * view's own width.
     */
    private void setScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
    }

    /**
     * animate to a particular state
     */
    public void animateToState(EBookingState bookingState) {
        // Stores the state first so refreshView can replay it. highlight runs now, and again from
        // the animation end listener.
        mState = bookingState;
        moveIndicator(bookingState, true);
        highlight(bookingState);
    }

    /**
     * Finds all six tabs and makes the payment tab clickable for every subclass, then hands over
     * to the subclass hook for visibility and further click handlers.
     */
    public void initTabs(Context context) {
        mTabSearchFlight = (LinearLayout) findViewById(R.id.tab_search_flight);
        mTabSelectFlight = (LinearLayout) findViewById(R.id.tab_select_flight);
        mTabPassenger = (LinearLayout) findViewById(R.id.tab_passenger);
        mTabAddons = (LinearLayout) findViewById(R.id.tab_addons);
        mTabPayment = (LinearLayout) findViewById(R.id.tab_payment);
        mTabHazmat = (LinearLayout) findViewById(R.id.tab_hazmat);
        mTabPayment.setOnClickListener(this);
        initTabs();
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked tab's id to its booking state; ids not listed are ignored. A listener
        // must be set before any tab can be clicked, since it is called without a null check.
        switch (v.getId()) {
            case R.id.tab_addons:
                mOnProgressTabClickListener.onTabClicked(EBookingState.ADDONS);
                break;
            case R.id.tab_hazmat:
                mOnProgressTabClickListener.onTabClicked(EBookingState.HAZMAT);
                break;
            case R.id.tab_passenger:
                mOnProgressTabClickListener.onTabClicked(EBookingState.PASSENGER);
                break;
            case R.id.tab_payment:
                mOnProgressTabClickListener.onTabClicked(EBookingState.PAYMENT);
                break;
            case R.id.tab_search_flight:
                mOnProgressTabClickListener.onTabClicked(EBookingState.SEARCH_FLIGHT);
                break;
            case R.id.tab_select_flight:
                mOnProgressTabClickListener.onTabClicked(EBookingState.SELECT_FLIGHT);
                break;
        }
    }

    public void refreshView(){
        // new Handler() binds to the calling thread's message loop, so the work runs on a later
        // pass of that loop rather than immediately.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Rereads the screen width, then snaps the line to the width for the saved state
                // without animation.
                setScreenWidth(getContext());
                moveIndicator(mState, false);
            }
        });
    }

    /**
     * Set progress line
     *
     * @param bookingState          indicates which state to highlight
     * @param width                 indicates the width to modify to
     * @param shouldAnimateProgress true to animate, false otherwise
     */
    protected void setBookingIndicator(final EBookingState bookingState, int width,
                                       final boolean shouldAnimateProgress) {

        if (shouldAnimateProgress) {
            // Animates from the line's current measured width to the target width. Before the
            // first layout pass the measured width is 0, so the line grows from nothing.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mLineView.getMeasuredWidth(), width);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    // Each frame writes the value into the layout params and sets them again,
                    // which makes the view lay out at the new width.
                    android.view.ViewGroup.LayoutParams layoutParams = mLineView.getLayoutParams();
                    layoutParams.width = val;
                    mLineView.setLayoutParams(layoutParams);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applies the tab selection again once the line reaches its target.
                    highlight(bookingState);
                }

            });

            valueAnimator.setDuration(getResources().getInteger(R.integer.anim_duration_tab));
            valueAnimator.start();
        } else {
            // Sets the width in one step; here highlight is left to the caller.
            android.view.ViewGroup.LayoutParams layoutParams = mLineView.getLayoutParams();
            layoutParams.width = width;
            mLineView.setLayoutParams(layoutParams);
        }
    }

    public void setOnProgressTabClickListener(
            OnProgressTabClickListener onProgressTabClickListener) {
        this.mOnProgressTabClickListener = onProgressTabClickListener;
    }

    /**
     * set progress without animation to a particular state
     */
    public void setStateWithoutAnimation(EBookingState bookingState) {
        // Same sequence as animateToState, but the width is applied at once.
        mState = bookingState;
        moveIndicator(bookingState, false);
        highlight(bookingState);
    }

    /**
     * Called from initTabs(Context) after all tabs are found; subclasses set visibility and click
     * handlers here.
     */
    protected abstract void initTabs();

    /**
     * Turns a state into a line width from screenWidth and passes it to setBookingIndicator.
     * Called by both state setters and by refreshView.
     */
    protected abstract void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress);

    /**
     * Called last during construction; it must set a starting state, which also fills mState.
     */
    protected abstract void setInitState();

    public interface OnProgressTabClickListener {

        void onTabClicked(EBookingState bookingState);
    }
}

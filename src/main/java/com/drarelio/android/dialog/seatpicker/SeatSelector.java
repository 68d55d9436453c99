/*
 * Draws an aircraft seat map from a seat availability response onto a grid of square units, and
 * turns taps into seat choices for the current passenger. setNavHeader and setSeatResponse must
 * both run before the view is measured or drawn. setSeatResponse builds the compartment offsets,
 * the grid of NS seats, the header items, the row-number positions and the selected-seat map, and
 * onMeasure, onDraw and onTouchEvent all read these. onMeasure derives the unit size from the view
 * width, loads bitmaps at that size and starts a Handler loop. In that loop, run() pushes the
 * header items of the compartment scrolled into view to the nav header. A released tap is mapped
 * to a grid cell and checked against price, infant, child and held-seat rules, then passed to the
 * OnSeatClickedListener, either directly or after an exit-row dialog.
 */
package com.drarelio.android.dialog.seatpicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.booking.helper.addons.SeatMapHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.utils.fonts.TypefaceProvider;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.CompartmentInfo;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.SeatInfo;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Implements Runnable so that the view itself is the task posted to mHeaderChecker for nav header
 * updates.
 */
public class SeatSelector extends View implements Runnable {
    /**
     * Grid units of blank space above the first compartment and below the last one. With
     * compartment lengths 10 and 20, the compartment top offsets are 2 and 12 and mHeight is 32.
     */
    static final int ROW_PADDING = 2;
    /**
     * Pixel size of one grid unit, set in onMeasure as view width divided by mWidth. Every drawing
     * and touch position is scaled by it.
     */
    private float mUnitSize;
    private OnSeatClickedListener mOnSeatClickedListener;
    private List<CompartmentInfo> mCompartments;
    /**
     * Indexed [x][y] in grid units, with compartment offsets applied. Only NS seats are stored,
     * each at its top-left cell only.
     */
    private SeatInfo[][] mSeatGrid;
    private Bitmap mSeatStandard;
    private Bitmap mSeatUpfront;
    private Bitmap mSeatSweet;
    private Bitmap mSeatSelected;
    private Bitmap mSeatUnavailable;
    private Bitmap mSeatPartyMale;
    private Bitmap mSeatPartyKid;
    private Bitmap mSeatPartyInfant;
    private SeatPickerNavHeader mNavHeader;
    /**
     * Per compartment designator, the LR items at y == -2 with their x shifted by the column
     * padding. run() hands these to the nav header.
     */
    private Map<String, List<HeaderObject>> mCompartmentHeader;
    /**
     * Per compartment, its vertical offset in grid units: the lengths of the compartments before
     * it plus ROW_PADDING.
     */
    private Map<String, Float> mCompRowPadding;
    /**
     * Per compartment, the horizontal offset that centres it in the widest compartment: half the
     * width difference. For example, widths 8 and 6 give 1.
     */
    private Map<String, Float> mCompColPadding;
    private Paint mPaint;
    private TextPaint mTextPaint;
    private final TextPaint mTextPaintDark;
    private Paint mShapePaint;
    private List<SeatInfo> mSeats;
    /**
     * Grid height and width in units. The height is the sum of the compartment lengths plus
     * padding, and the width is the widest compartment.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * True only between ACTION_DOWN and a release or cancel, so a seat is picked only by a full
     * press.
     */
    private boolean isPressing;
    /**
     * Passenger order whose seat is being chosen; used as the key into mSelectedSeats and
     * mPassengers.
     */
    private int mCurrentPassenger;
    /**
     * Seat prices keyed by seat group, read by isLowerPriceThanOrigin.
     */
    private Map<Integer, Amount> mSeatPrices;
    /**
     * Prefix combined with the passenger order to form the segment-passenger key for the price
     * check.
     */
    private String mDepArr;
    private boolean mPassengerIsChild;
    private boolean mPassengerHasInfant;

    private Map<Integer, Passenger> mPassengers;
    private Bitmap mGalley;
    private Bitmap mToilet;
    private Bitmap mExitLeft;
    private Bitmap mExitRight;
    /**
     * Per compartment, x holds the column where row numbers are drawn (first aisle seat x + 2, or
     * -1 if none), and y holds the compartment width minus that value.
     */
    private Map<String, Point> mRowPosition;
    /**
     * Exit-row seat waiting for the user's answer in the emergency exit dialog.
     */
    private SeatInfo tempSeat;
    /**
     * Pixel y of the current passenger's selected seat, captured on the first draw that finds it
     * while the value is still 0.
     */
    private float mScrollY;
    /**
     * Passenger order mapped to that passenger's chosen SeatInfo, or null if the passenger has no
     * seat.
     */
    private Map<Integer, SeatInfo> mSelectedSeats;
    /**
     * Sorted snapshot of the mSelectedSeats keys, taken in setSeatResponse. Selected seats are
     * drawn in ascending passenger order.
     */
    private SortedSet<Integer> mSelectedIndexKeys;
    /**
     * Created once in the first onMeasure; it schedules run() repeatedly.
     */
    public Handler mHeaderChecker;
    private Fragment mFragment;
    /**
     * Highest numeric row found among NS seat designators.
     */
    private int mLastRow;
    /**
     * Once true, run() stops scheduling itself.
     */
    public boolean quitting = false;
    private FlowType mFlowType;

    /**
     * Ids passed to SeatMapHelper.isInfantAllowed when seats are drawn and when taps are checked.
     */
    private List<Integer> seatSetWithInft = new ArrayList<>();

    /**
     * Sets up the paints only. Bitmaps need mUnitSize, so they are loaded later in onMeasure.
     */
    public SeatSelector(Fragment fragment, FlowType flowType) {
        super(fragment.getActivity());
        mFragment = fragment;
        mFlowType = flowType;
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);

        // The light paint draws row numbers, and the dark paint below draws the wing label. Both
        // centre text on the given x.
        mTextPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(fragment.getResources().getColor(R.color.text_gray_light));
        Typeface typeface = TypefaceProvider.getTypeFace(fragment.getContext(), "NotoSans-Regular.ttf");

        mTextPaint.setTypeface(typeface);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.seat_line_number_text_size));

        mTextPaintDark = new TextPaint();
        mTextPaintDark.setTextAlign(Paint.Align.CENTER);
        mTextPaintDark.setColor(fragment.getResources().getColor(R.color.text_default));
        mTextPaintDark.setTypeface(typeface);
        mTextPaintDark.setAntiAlias(true);
        mTextPaintDark.setTextSize(getResources().getDimension(R.dimen.seatpicker_dark_text_size));

        mShapePaint = new Paint();
        mShapePaint.setColor(getResources().getColor(R.color.text_gray_light));
    }

    /**
     * Uses only the first equipment entry. Resets all layout maps, then stacks the compartments
     * vertically and centres each one horizontally. For example, lengths 10 and 20 with widths 6
     * and 8 give row offsets 2 and 12, column offsets 1 and 0, mHeight 32 and mWidth 8.
     */
    public void initSeatSelector(SeatAvailabilityResponse seatAvailabilityResponse) {
        mCompartments = seatAvailabilityResponse.getEquipmentInfos().get(0).getCompartments();
        mLastRow = 0;
        mHeight = 0;
        mWidth = 0;
        mCompColPadding = new HashMap<>();
        mCompRowPadding = new HashMap<>();
        mRowPosition = new HashMap<>();
        for (CompartmentInfo compartmentInfo : mCompartments) {
            mCompRowPadding.put(compartmentInfo.getCompartmentDesignator(), (float) (mHeight + ROW_PADDING));
            mHeight += compartmentInfo.getLength().intValue();
            if (mWidth < compartmentInfo.getWidth().intValue()) {
                mWidth = compartmentInfo.getWidth().intValue();
            }
        }

        // Bottom padding, matching the ROW_PADDING already added before the first compartment.
        mHeight += ROW_PADDING;

        for (CompartmentInfo compartmentInfo : mCompartments) {
            // Needs mWidth to be final, so it runs in a second pass after the widest compartment
            // is known.
            mCompColPadding.put(compartmentInfo.getCompartmentDesignator(), ((float) (mWidth - compartmentInfo.getWidth().intValue())) / 2);
        }

        // Init X,Y Grid
        mSeatGrid = new SeatInfo[mWidth][mHeight];
        // Holds every item of every type in response order; onDraw walks this list.
        mSeats = new ArrayList<>();
        mCompartmentHeader = new HashMap<>();

        for (CompartmentInfo compartmentInfo : mCompartments) {
            // Stays -1 if the compartment has no qualifying aisle seat.
            int leftMiddle = -1;
            List<HeaderObject> headerObjects = new ArrayList<>();
            for (SeatInfo seatInfo : compartmentInfo.getSeats()) {
                mSeats.add(seatInfo);
                if (seatInfo.getSeatType().equals("NS")) {
                    int x = seatInfo.getX();
                    int y = seatInfo.getY();
                    int xOffset = mCompColPadding.get(compartmentInfo.getCompartmentDesignator()).intValue();
                    int yOffset = mCompRowPadding.get(compartmentInfo.getCompartmentDesignator()).intValue();

                    // Only NS seats enter the grid, so taps can resolve only to real seats.
                    mSeatGrid[x + xOffset][y + yOffset] = seatInfo;

                    // The first aisle seat whose designator lacks "11" fixes the row-number
                    // column, two units to its right.
                    if (SeatMapHelper.isAisleSeat(seatInfo) && leftMiddle == -1 && !seatInfo.getSeatDesignator().contains("11")) {
                        leftMiddle = seatInfo.getX() + 2;
                    }

                    int currentRow = getSeatRow(seatInfo);
                    if (currentRow > mLastRow) {
                        mLastRow = currentRow;
                    }
                } else if (seatInfo.getSeatType().equals("LR")) {
                    // Only LR items at y == -2 become header entries. LR items at x == -2 are
                    // drawn as row numbers in onDraw.
                    if (seatInfo.getY().intValue() == -2) {
                        float offset = mCompColPadding.get(compartmentInfo.getCompartmentDesignator());
                        float headerPos = seatInfo.getX() + offset;
                        headerObjects.add(new HeaderObject(seatInfo.getText(), headerPos));
                    }
                }
            }
            mCompartmentHeader.put(compartmentInfo.getCompartmentDesignator(), headerObjects);
            // Point holds left position and remaining width. onDraw reads only x.
            mRowPosition.put(compartmentInfo.getCompartmentDesignator(), new Point(leftMiddle, compartmentInfo.getWidth().intValue() - leftMiddle));
        }
    }

    public float getScrollToY() {
        return mScrollY;
    }

    /**
     * Strips uppercase letters and parses the rest, so "12A" gives 12. Returns -1 when the
     * remainder is not an integer, for example an empty string.
     */
    public int getSeatRow(SeatInfo seatInfo) {
        String digits = seatInfo.getSeatDesignator().replaceAll("[A-Z]+", "");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException nfe) {
        }

        return -1;
    }

    /**
     * Draws in three passes so that later layers sit on top: cabin items, then exit arrows, then
     * the selected seats of every passenger.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        for (SeatInfo seatInfo : mSeats) {
            float xOffset = 0.0f;
            float yOffset = 0.0f;

            // Looks up this item's compartment offsets. If no compartment matches, both stay 0.
            for (CompartmentInfo compartmentInfo : mCompartments) {
                if (seatInfo.getCompartmentDesignator().equals(compartmentInfo.getCompartmentDesignator())) {
                    xOffset = mCompColPadding.get(seatInfo.getCompartmentDesignator());
                    yOffset = mCompRowPadding.get(seatInfo.getCompartmentDesignator());
                }
            }

            // Converts grid units to pixels. For example, x 3 with offset 1 at unit 30 gives 120.
            float x = (seatInfo.getX() + xOffset) * mUnitSize;
            float y = (seatInfo.getY() + yOffset) * mUnitSize;

            //NS seat,
            //EX exit
            //LR, Left Rail item
            //LV, LAVatory
            //GY, GalleY
            //WG, WinG
            if (seatInfo.getSeatType().equals("NS")) {
                // Availability, passenger restrictions and seat group decide which icon is drawn.
                drawSeat(canvas, seatInfo, x, y);
            } else if (seatInfo.getSeatType().equals("LR") && seatInfo.getX().intValue() == -2) {
                //ROW number
                float rowPosition = mRowPosition.get(seatInfo.getCompartmentDesignator()).x;
                float offset = mCompColPadding.get(seatInfo.getCompartmentDesignator());
                float startX = ((rowPosition + offset) * mUnitSize);
                canvas.drawText(seatInfo.getText(), startX + mUnitSize, (y + mUnitSize + mUnitSize / 2), mTextPaint);
            } else if (seatInfo.getSeatType().equals("WG")) {
                // Fills the wing area in the shape paint colour, then writes the label over it.
                float rectWidth = seatInfo.getWidth().intValue() * mUnitSize;
                float rectHeight = seatInfo.getHeight().intValue() * mUnitSize;

                canvas.drawRect(x, y, x + rectWidth, y + rectHeight, mShapePaint);

                String text = getContext().getString(R.string.seat_picker_wing);
                // English text is drawn rotated: -90 degrees on a wing at x 0 and 90 degrees
                // otherwise. It is centred at the wing's middle height plus 1.5 units. For
                // example, raw Y 10, height 6 and unit 20 give 200 + 60 + 30 = 290.
                if (Helper.isLanguageCodeEN()) {
                    float nextLineSpace = mUnitSize / 2.0f;
                    float textXPosition = 0;
                    float textYPosition = 0;
                    float offsetDegree = 0;
                    if (seatInfo.getX().intValue() == 0) {
                        offsetDegree = -90.0f;
                        textXPosition = (mUnitSize * 3.0f / 4.0f);
                        textYPosition = ((float) seatInfo.getY().intValue() * mUnitSize) + ((mUnitSize * seatInfo.getHeight().intValue()) / 2.0f);
                        textYPosition += mUnitSize + nextLineSpace;
                    } else {
                        offsetDegree = 90.0f;
                        textXPosition = ((float) seatInfo.getX().intValue() * mUnitSize) + (mUnitSize / 4.0f);
                        textYPosition = ((float) seatInfo.getY().intValue() * mUnitSize) + ((mUnitSize * seatInfo.getHeight().intValue()) / 2.0f);
                        textYPosition += mUnitSize + nextLineSpace;
                    }

                    // save and restore keep the rotation from affecting anything drawn afterwards.
                    canvas.save();
                    canvas.rotate(offsetDegree, textXPosition, textYPosition);
                    canvas.drawText(text, textXPosition, textYPosition, mTextPaintDark);
                    canvas.restore();
                } else {

                    // Other languages stack the label one character at a time, two units apart,
                    // starting 1.5 units below the wing's middle. The text sits half a unit into
                    // the wing column.
                    float textXPosition = 0;
                    if (seatInfo.getX().intValue() == 0) {
                        float textXOffset = mUnitSize * 1 / 2;
                        textXPosition = textXOffset;
                    } else {
                        float textXOffset = mUnitSize * seatInfo.getX().intValue();
                        textXPosition = textXOffset + (mUnitSize * 1 / 2);
                    }

                    for (int i = 0; i < text.length(); i++) {
                        float wingYOffset = seatInfo.getY().intValue() * mUnitSize;
                        float charYPosition = wingYOffset + (i * 2 * mUnitSize);
                        charYPosition = charYPosition + ((seatInfo.getHeight().intValue() * mUnitSize) / 2);
                        float nextLineSpace = mUnitSize / 2.0f;

                        canvas.drawText("" + text.charAt(i), textXPosition, charYPosition + mUnitSize + nextLineSpace, mTextPaintDark);
                    }
                }
            } else if (seatInfo.getSeatType().equals("LV")) {
                // Toilet and galley bitmaps are 3 units in size, so they cover several grid cells.
                canvas.drawBitmap(mToilet, x, y, mPaint);
            } else if (seatInfo.getSeatType().equals("GY")) {
                canvas.drawBitmap(mGalley, x, y, mPaint);
            }

        }

        // Exit arrows are drawn in a separate pass so that they appear above every item from the
        // first pass.
        for (SeatInfo seatInfo : mSeats) {
            float yOffset = 0.0f;

            for (CompartmentInfo compartmentInfo : mCompartments) {
                if (seatInfo.getCompartmentDesignator().equals(compartmentInfo.getCompartmentDesignator())) {
                    float offset = mCompColPadding.get(seatInfo.getCompartmentDesignator());
                    yOffset = mCompRowPadding.get(seatInfo.getCompartmentDesignator());
                }
            }

            float offset = seatInfo.getX().intValue() * mUnitSize;
            float cY = (seatInfo.getY().intValue() + yOffset) * mUnitSize;
            // A left exit (x 0) is drawn a quarter unit from the left edge. Any other exit is
            // drawn a quarter unit left of its x position.
            if (seatInfo.getSeatType().equals("EX")) {
                float cX = 0;
                if (seatInfo.getX().intValue() == 0) {//First is left
                    float textXOffset = mUnitSize * 1 / 4;
                    cX = textXOffset;
                    if (seatInfo.getY().intValue() == 57) {
                        cY = cY + mUnitSize;
                    }
                    canvas.save();
                    canvas.drawBitmap(mExitLeft, cX, cY, mPaint);
                } else {
                    float textXOffset = mUnitSize * seatInfo.getX().intValue();
                    cX = textXOffset - (mUnitSize * 1 / 4);
                    if (seatInfo.getY().intValue() == 57) {
                        cY = cY + mUnitSize;
                    }

                    canvas.save();
                    canvas.drawBitmap(mExitRight, cX, cY, mPaint);
                }
                canvas.restore();
            }
        }

        // Reloads every bitmap before the selection pass if any of them has been recycled.
        if (areAnyBitmapsRecycled()) {
            loadSeatBitmaps();
        }

        // The current passenger's seat uses the highlight bitmap. Other passengers' seats show
        // their party type icon. Null entries are skipped.
        for (Integer index : mSelectedIndexKeys) {
            SeatInfo seatInfo = mSelectedSeats.get(index);
            if (seatInfo != null) {
                float xOffset = 0.0f;
                float yOffset = 0.0f;

                for (CompartmentInfo compartmentInfo : mCompartments) {
                    if (seatInfo.getCompartmentDesignator().equals(compartmentInfo.getCompartmentDesignator())) {
                        xOffset = mCompColPadding.get(seatInfo.getCompartmentDesignator());
                        yOffset = mCompRowPadding.get(seatInfo.getCompartmentDesignator());
                    }
                }
                float x = (seatInfo.getX() + xOffset) * mUnitSize;
                float y = (seatInfo.getY() + yOffset) * mUnitSize;

                if (index == mCurrentPassenger) {
                    // Set only once; getScrollToY returns this value.
                    if (mScrollY == 0.0f) {
                        mScrollY = y;
                    }

                    if (!mSeatSelected.isRecycled()) {
                        canvas.drawBitmap(mSeatSelected, x, y, mPaint);
                    }
                } else {
                    canvas.drawBitmap(getTravelPartySeat(index), x, y, mPaint);
                }
            }
        }
    }

    /**
     * True if any of the twelve seat or cabin bitmaps has been recycled.
     */
    private boolean areAnyBitmapsRecycled() {
        List<Bitmap> bitmaps = Arrays.asList(mSeatStandard, mSeatUpfront, mSeatSweet, mSeatUnavailable, mSeatSelected, mSeatPartyMale, mSeatPartyKid, mSeatPartyInfant, mToilet, mExitLeft, mExitRight, mGalley);
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i).isRecycled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rasterises a drawable into a square ARGB bitmap. The side is size truncated to an int.
     */
    private Bitmap getBitmapFromVectorDrawable(float size, int drawableId) {
        int iSize = (int) size;
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, iSize, iSize);
        Bitmap bitmap = Bitmap.createBitmap(iSize, iSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Same as getBitmapFromVectorDrawable but 10% taller. For example, size 40 gives 40 x 44.
     */
    private Bitmap getBitmapFromVectorDrawableSweet(float size, int drawableId) {
        int width = (int) (size * 1.0f);
        int height = (int) (size * 1.1);

        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the resource and scales it uniformly so that its longer side equals size. For
     * example, 100 x 50 with size 40 gives scale 0.4 and a 40 x 20 result.
     */
    private Bitmap loadScaledBitmap(float size, int drawableId) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), drawableId);


        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();


        float scale = Math.min(size / width, size / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resultBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, false);
        try {
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap was made.
            if (resultBitmap != bitmapOrg) {
                bitmapOrg.recycle();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * Copies the decoded resource at its decoded pixel size.
     */
    private Bitmap loadScaledBitmapUnscaled(float size, int drawableId) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), drawableId);


        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();


        float scale = Math.min(size / width, size / height);

        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);

        Bitmap resultBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, false);
        try {
            bitmapOrg.recycle();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return resultBitmap;
    }

    private Bitmap loadScaledBitmapWithPadding(float size, int drawableId) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), drawableId);


        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();


        float scale = Math.min(size / width, size / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resultBitmap = Bitmap.createBitmap(bitmapOrg, (int) mUnitSize / 5, (int) mUnitSize / 5, width, height, matrix, false);
        try {
            bitmapOrg.recycle();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * Description: This is where the seat graphics are loaded, scaled to the current unit size
     */
    private void loadSeatBitmaps() {
        // Seat icons are two units square, toilet and galley are three units, and exit arrows are
        // one unit. For example, unit 20 gives 40, 60 and 20 pixels.
        float size = mUnitSize * 2.0f;
        mSeatSweet = loadScaledBitmap(size, R.drawable.ic_sweet);
        mSeatStandard = getBitmapFromVectorDrawable(size, R.drawable.vd_seat_purple);
        mSeatUpfront = getBitmapFromVectorDrawable(size, R.drawable.vd_seat_blue);
        mSeatUnavailable = getBitmapFromVectorDrawable(size, R.drawable.vd_seat_gray);

        mSeatPartyMale = loadScaledBitmap(size, R.drawable.ic_booking_addons_male);
        mSeatPartyKid = loadScaledBitmap(size, R.drawable.ic_booking_addons_kid);
        mSeatPartyInfant = loadScaledBitmap(size, R.drawable.ic_booking_addons_female_infant);

        float sizeLong = size * 1.5f;
        mToilet = loadScaledBitmap(sizeLong, R.drawable.ic_toilet);
        mGalley = loadScaledBitmap(sizeLong, R.drawable.ic_galley);

        sizeLong = (size / 2.0f);
        mExitLeft = loadScaledBitmap(sizeLong, R.drawable.ic_arrow_exit_back);
        mExitRight = loadScaledBitmap(sizeLong, R.drawable.ic_arrow_exit_forward);

        // The selected-seat highlight depends on the current passenger, so it is loaded separately
        // and reloaded on passenger switch.
        loadSelectedBitmap();
    }

    /**
     * Child is checked before infant, so a child gets the child highlight even if the child flag
     * and infant flag are both set.
     */
    private void loadSelectedBitmap() {
        float size = mUnitSize * 2.0f;
        if (mPassengerIsChild) {
            mSeatSelected = loadScaledBitmap(size, R.drawable.ic_booking_addons_kid_sel);
        } else if (mPassengerHasInfant) {
            mSeatSelected = loadScaledBitmap(size, R.drawable.ic_booking_addons_female_infant_sel);
        } else {
            mSeatSelected = loadScaledBitmap(size, R.drawable.ic_booking_addons_male_sel);
        }
    }

    /**
     * An unknown passenger shows the unavailable icon. Infant is checked before child.
     */
    private Bitmap getTravelPartySeat(int passengerId) {
        Passenger passenger = mPassengers.get(passengerId);
        if (passenger == null) {
            return mSeatUnavailable;
        }

        if (passenger.getInfant() != null) {
            return mSeatPartyInfant;
        }

        if (SeatMapHelper.isPassengerChild(passenger)) {
            return mSeatPartyKid;
        }

        return mSeatPartyMale;
    }

    /**
     * Open and HeldForThisSession seats are greyed out if the current child or infant passenger
     * may not sit there. Otherwise they are drawn by group. Missing, Unknown and NotVisible seats
     * are not drawn at all. Any other status is drawn grey.
     */
    private void drawSeat(Canvas canvas, SeatInfo seatInfo, float x, float y) {
        if (seatInfo.getSeatAvailability().equals("Open") || seatInfo.getSeatAvailability().equals("HeldForThisSession")) {
            // Check if is allowed for child
            if (mPassengerIsChild && !SeatMapHelper.isChildAllowed(seatInfo)) {
                canvas.drawBitmap(mSeatUnavailable, x, y, mPaint);
                return;
            }

            // Check if is allowed for infant
            if (mPassengerHasInfant && !SeatMapHelper.isInfantAllowed(seatInfo, seatSetWithInft)) {
                canvas.drawBitmap(mSeatUnavailable, x, y, mPaint);
                return;
            }

            // Draw seat by seat group: 1 standard, 2 upfront, 3 sweet
            switch (SeatMapHelper.getSeatGroup(seatInfo)) {
                case 1:
                    canvas.drawBitmap(mSeatStandard, x, y, mPaint);
                    break;
                case 2:
                    canvas.drawBitmap(mSeatUpfront, x, y, mPaint);
                    break;
                case 3:
                    canvas.drawBitmap(mSeatSweet, x, y, mPaint);
                    break;
                // Any group other than 1 to 3 is drawn as unavailable.
                default:
                    canvas.drawBitmap(mSeatUnavailable, x, y, mPaint);
                    break;
            }
        } else {
            if ((seatInfo.getSeatAvailability().equals("Missing") || seatInfo.getSeatAvailability().equals("Unknown") || seatInfo.getSeatAvailability().equals("NotVisible"))) {
                return;
            }
            canvas.drawBitmap(mSeatUnavailable, x, y, mPaint);
        }
    }

    /**
     * The unit size comes from the offered width, for example 1080 / 36 = 30. The height is forced
     * to ceil(mHeight * unit) exactly, whatever height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mUnitSize = MeasureSpec.getSize(widthMeasureSpec) / (float) mWidth;
        mNavHeader.setUnitSize(mUnitSize);

        // Starts the header loop only once; its first run is after one second.
        if (mHeaderChecker == null) {
            mHeaderChecker = new Handler();
            mHeaderChecker.postDelayed(this, 1000);
            mNavHeader.invalidate();
        }

        int iHeight = (int) Math.ceil(mHeight * mUnitSize);

        // Bitmaps load only on the first measure. Later measures keep their size unless some
        // bitmap has been recycled.
        if (mSeatStandard == null) {
            loadSeatBitmaps();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Only a full press selects: DOWN sets isPressing, UP picks a seat, and CANCEL clears the
     * press. A parent ScrollView that takes over a drag sends CANCEL, so scrolling picks nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        float r = mUnitSize;
        // Despite their names, row holds the grid x index and col holds the y index. For example,
        // touch (95, 130) at unit 30 gives 3 and 4.
        int row = (int) Math.floor((x / r));
        int col = (int) Math.floor(y / r);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPressing = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                isPressing = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (isPressing) {
                    isSeat(row, col);
                }

                isPressing = false;
                invalidate();
                return true;
            default:
                break;
        }

        return false;
    }

    private SeatInfo getSeat(int x, int y) {
        // Touches outside the grid (e.g. released beyond the view edge) hit no seat
        if (x >= 0 && y >= 0 && x < mSeatGrid.length && y < mSeatGrid[x].length) {
            return mSeatGrid[x][y];
        } else {
            return null;
        }
    }

    /**
     * Linear search over items of every type; returns the first match or null.
     */
    public SeatInfo getSeatByDesignator(String seatDesignator) {
        for (SeatInfo seat : mSeats) {
            if (seat.getSeatDesignator().equals(seatDesignator)) {
                return seat;
            }
        }

        return null;
    }

    /**
     * Seat icons span two units each way, but the grid holds only the top-left cell. The cell
     * itself is tried first, then the cells to the left, above and diagonally up-left. For
     * example, a touch at (5, 8) can resolve to a seat stored at (4, 7).
     */
    private SeatInfo getSeatInfo(int x, int y) {
        SeatInfo seat = getSeat(x, y);

        if (seat == null) {
            seat = getSeat(x - 1, y);

            if (seat == null) {
                seat = getSeat(x, y - 1);

                if (seat == null) {
                    seat = getSeat(x - 1, y - 1);

                    if (seat == null) {
                        return null;
                    }
                }
            }
        }

        return seat;
    }

    /**
     * Must be set before any tap reaches isAvailable or the exit dialog.
     */
    public void setOnSeatClickedListener(OnSeatClickedListener listener) {
        mOnSeatClickedListener = listener;
    }

    /**
     * Interface to Activity to alert seat was selected
     */
    public interface OnSeatClickedListener {
        void onSeatClicked(SeatInfo seatInfo);
    }

    /**
     * Only NS items go on to the availability checks.
     */
    private void isSeat(int x, int y) {
        SeatInfo seatInfo = getSeatInfo(x, y);

        if (seatInfo != null) {
            if ("NS".equals(seatInfo.getSeatType())) {

                isAvailable(seatInfo);
            }
        }
    }

    /**
     * Matches by designator against every passenger's selection, including the current
     * passenger's.
     */
    public boolean isSeatHeld(SeatInfo seatInfo) {
        for (SeatInfo seat : mSelectedSeats.values()) {
            if (seat != null) {
                if (seat.getSeatDesignator().equals(seatInfo.getSeatDesignator())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Group 3 is the sweet seat group, as the drawSeat mapping shows.
     */
    public boolean hasSweetSeatHeld() {
        for (SeatInfo seatInfo : mSelectedSeats.values()) {
            if (seatInfo != null) {
                if (SeatMapHelper.getSeatGroup(seatInfo) == 3) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks run in order: the price floor outside the booking flow (skipped for seats
     * ReservedForPNR), then the infant rule, then the child rule, then held status. A held seat
     * reaches the listener again only if it is the current passenger's own seat. Otherwise only
     * Open or HeldForThisSession seats pass, and exit-row seats go through the confirmation
     * dialog.
     */
    public void isAvailable(final SeatInfo seatInfo) {
        if (mFlowType != FlowType.BOOKING && !seatInfo.getSeatAvailability().equals(NavitaireEnums.SeatAvailability.ReservedForPNR.name())) {
            boolean isLowerThanOrigin = isLowerPriceThanOrigin(seatInfo);
            if (isLowerThanOrigin) {
                // Not allowed to select a cheaper seat
                return;
            }
        }

        if (mPassengerHasInfant && !SeatMapHelper.isInfantAllowed(seatInfo, seatSetWithInft)) {
            // Seat not allowed for infant
            return;
        }

        if (mPassengerIsChild && !SeatMapHelper.isChildAllowed(seatInfo)) {
            // Seat not allowed for child
            return;
        }

        if (isSeatHeld(seatInfo)) {
            if (mSelectedSeats.get(mCurrentPassenger) != null && mSelectedSeats.get(mCurrentPassenger).getSeatDesignator().equals(seatInfo.getSeatDesignator())) {
                // Nothing changes
                mOnSeatClickedListener.onSeatClicked(seatInfo);
            }
        } else {
            String seatAvailability = seatInfo.getSeatAvailability();
            if (seatAvailability.equals("Open") || seatAvailability.equals("HeldForThisSession")) {
                if (SeatMapHelper.isExitRow(seatInfo)) {
                    // Go to Exit row
                    acceptEmergencyExitSeat(seatInfo);
                } else {
                    mOnSeatClickedListener.onSeatClicked(seatInfo);
                }
            }
        }
    }


    /**
     * Returns whether the seat is cheaper than the seat the current passenger originally selected.
     *
     *@param seatInfo - The seat which the user has selected
     */
    private boolean isLowerPriceThanOrigin(SeatInfo seatInfo) {

        // The key is depArr followed by the passenger order, for example "XY" and passenger 1 give
        // "XY1". The price is looked up by the seat's group.
        String segmentPaxKey = mDepArr + mCurrentPassenger;
        Amount passengerSeatPrice = mSeatPrices.get(seatInfo.getSeatGroup());

        // Requires the hosting fragment to sit in a MyFlightActivity.
        MyFlightActivity parent = (MyFlightActivity) mFragment.getActivity();

        boolean isSelected = parent.getBookingSession().isCheaperThanOriginSelectedSeat(segmentPaxKey, passengerSeatPrice.getAmount());

        return isSelected;
    }

    /**
     * Shows a three-button dialog and keeps the seat in tempSeat until the user answers. Yes
     * passes it to the listener, No drops it, and the third button opens the exit-row info page
     * for the current language.
     */
    public void acceptEmergencyExitSeat(final SeatInfo seatInfo) {
        TMATripleButtonAlertDialog dialog = new TMATripleButtonAlertDialog(getContext(),
                getContext().getString(R.string.seat_picker_emergency_exit_title),
                getContext().getString(R.string.seat_picker_emergency_exit_description),
                getContext().getString(R.string.seat_picker_emergency_exit_no),
                getContext().getString(R.string.seat_picker_emergency_exit_yes),
                getContext().getString(R.string.seat_picker_emergency_exit_read_more),
                null);
        dialog.setOnTripleDialogButtonListener(new TMATripleButtonAlertDialog.OnTripleButtonDialogClickedListener() {
            @Override
            public void onOkClicked() {
                //accept
                mOnSeatClickedListener.onSeatClicked(tempSeat);
                tempSeat = null;
            }

            @Override
            public void onCancelClicked() {
                //decline
                tempSeat = null;
            }

            @Override
            public void onThirdButtonClicked() {
                final String fileName = String.format("html/exit-row-seat-info_%s.html", Helper.getLanguageCode());
                WebViewDialog.newInstance(mFragment.getFragmentManager(), mFragment.getString(R.string.seat_picker_emergency_exit_title), fileName);
            }
        });
        dialog.show();
        // Assigned after show. The button callbacks run only on a later click, so tempSeat is set
        // by then.
        tempSeat = seatInfo;

        return;
    }

    /**
     * Must be called before the first measure, because onMeasure uses the header.
     */
    public void setNavHeader(SeatPickerNavHeader seatPickerNavHeader) {
        mNavHeader = seatPickerNavHeader;
    }

    /**
     * Changes who is choosing and reloads the highlight bitmap for that passenger's type. It
     * leaves mSelectedSeats untouched.
     */
    public void passengerSwitch(int passengerOrder, Passenger passenger) {
        mCurrentPassenger = passengerOrder;
        mPassengerHasInfant = (passenger.getInfant() != null);
        mPassengerIsChild = SeatMapHelper.isPassengerChild(passenger);
        loadSelectedBitmap();
        invalidate();
    }


    /**
     * The grid is built first because getSeatByDesignator searches mSeats. Passengers without a
     * seat keep a null entry, so their key still appears in mSelectedIndexKeys. requestLayout is
     * needed because the grid size may have changed.
     */
    public void setSeatResponse(SeatAvailabilityResponse seatAvailabilityResponse, Map<Integer, LocPaxSeat> selectedSeats, int currentPassenger, Map<Integer, Passenger> passengerMap,
                                String depArr, Map<Integer, Amount> seatPrices, List<Integer> infantSeatIds) {
        initSeatSelector(seatAvailabilityResponse);
        mPassengers = passengerMap;
        mDepArr = depArr;
        mSeatPrices = seatPrices;
        updateSeatSetWithInft(infantSeatIds);

        mSelectedSeats = new HashMap<>();
        for (Integer passengerOrder : selectedSeats.keySet()) {
            PaxSeat paxSeat = selectedSeats.get(passengerOrder);
            if (paxSeat != null) {
                SeatInfo seatInfo = getSeatByDesignator(paxSeat.getUnitDesignator());
                // A designator not found in the map stores null, and the passenger shows no seat.
                mSelectedSeats.put(passengerOrder, seatInfo);
            } else {
                mSelectedSeats.put(passengerOrder, null);
            }
        }
        // Snapshot of keys: later updateSelection calls are drawn only for passenger orders
        // present here.
        mSelectedIndexKeys = new TreeSet<>(mSelectedSeats.keySet());

        mCurrentPassenger = currentPassenger;
        // The current passenger must be present in passengerMap.
        Passenger passenger = mPassengers.get(currentPassenger);
        mPassengerHasInfant = (passenger.getInfant() != null);
        mPassengerIsChild = SeatMapHelper.isPassengerChild(passenger);

        requestLayout();
        invalidate();
    }

    /**
     * Replaces the contents in place, keeping the same list instance that is passed to the infant
     * checks.
     */
    public void updateSeatSetWithInft(List<Integer> indexes) {
        seatSetWithInft.clear();
        seatSetWithInft.addAll(indexes);
    }

    /**
     * Walks the compartments from last to first and shows the header of the first one whose top is
     * at or above the parent's scroll position. For example, offsets 2 and 12 at unit 30 put the
     * second top at 300 px, so a scrollY of 350 selects it. Reschedules every 500 ms until
     * quitting.
     */
    @Override
    public void run() {
        if (mNavHeader != null && mCompartmentHeader != null) {
            for (int i = mCompartments.size() - 1; i > -1; i--) {
                CompartmentInfo compartmentInfo = mCompartments.get(i);
                float height = (mCompRowPadding.get(compartmentInfo.getCompartmentDesignator()) - ROW_PADDING) * mUnitSize;
                // The parent view must be a ScrollView.
                if (((ScrollView) getParent()).getScrollY() >= height) {
                    mNavHeader.setContent(mCompartmentHeader.get(compartmentInfo.getCompartmentDesignator()));
                    mNavHeader.invalidate();
                    if (!quitting) {
                        mHeaderChecker.postDelayed(this, 500);
                    }
                    return;
                }
            }
        }

        if (!quitting) {
            mHeaderChecker.postDelayed(this, 500);
        }
    }

    /**
     * Column label for the nav header. x is in grid units and includes the compartment's column
     * offset.
     */
    public class HeaderObject {
        public float x;
        public String indicator;

        public HeaderObject(String text, float position) {
            x = position;
            indicator = text;
        }
    }

    /**
     * Keeps every passenger key and sets each seat to null, so the sorted key snapshot stays
     * valid.
     */
    public void clearSeats() {
        for (Integer j : mSelectedSeats.keySet()) {
            mSelectedSeats.put(j, null);
        }
        invalidate();
    }

    /**
     * Records the current passenger's choice, and also records its group into the segment when
     * that map exists. Passing null clears the passenger's seat without touching the group map.
     */
    public void updateSelection(LocSegment segment, SeatInfo seatInfo) {
        mSelectedSeats.put(mCurrentPassenger, seatInfo);

        if (segment.paxSeatgroups != null && seatInfo != null) {
            segment.paxSeatgroups.put(mCurrentPassenger, seatInfo.getSeatGroup());
        }

        invalidate();
    }
}

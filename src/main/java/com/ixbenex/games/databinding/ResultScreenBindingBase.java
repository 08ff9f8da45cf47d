/*
 * Declares the view references and the handler field for the result screen and leaves the binding
 * logic to a subclass. The constructor receives every view already cast, stores each in a public
 * final field and passes localFieldCount to ViewDataBinding. The protected result field is shared
 * with the subclass: its setResult writes the field and its executeBindings reads it to wire the
 * continue button. The views cover a header, a continue button, a new-round container, a timer
 * layout with three timer texts, three row views and four groups of eight views, one group per
 * user slot.
 */
package com.ixbenex.games.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ixbenex.games.activity.CallBreak_ResultScreen;

public  abstract class ResultScreenBindingBase extends ViewDataBinding  {


    /**
     * Null until setResult is called. The subclass reads it when building the continue button's
     * listener, and a null here leaves the button without one.
     */
    protected CallBreak_ResultScreen.CloseButtonHandler result;

    // views
    public final AppCompatImageView divider;
    /**
     * Filled from slot 2 (R.id.header_txt) by the subclass.
     */
    @NonNull
    public final AppCompatTextView header;
    /**
     * Slot 1, the only view in this class whose click behavior the binding sets itself.
     */
    @NonNull
    public final AppCompatImageView continueButton;
    /**
     * From slot 40 (R.id.newround_container).
     */
    @NonNull
    public final AppCompatImageView newRoundContainer;
    /**
     * From slot 41 (R.id.notificationTextTimer), and the three timer texts below come from slots
     * 42 to 44.
     */
    @NonNull
    public final LinearLayout notificationTimerLayout;
    /**
     * Rows 1 to 3 come from R.id.rj1, rj2 and rj3 (slots 9, 15 and 21), and there is no fourth row
     * view.
     */
    @NonNull
    public final View resultRow1;
    @NonNull
    public final View resultRow2;
    @NonNull
    public final View resultRow3;
    @NonNull
    public final TextView timerText1;
    @NonNull
    public final TextView timerText2;
    @NonNull
    public final TextView timerText3;
    /**
     * From R.id.un_container, slot 3.
     */
    @NonNull
    public final AppCompatImageView userContainer;
    /**
     * Each user group has the same eight fields in the same order, chips through winner tag, taken
     * from that user's R.id.userN ids. For example, user1Chips comes from user1_chips at slot 28
     * and user1Point from user1_point at slot 29.
     */
    @NonNull
    public final AppCompatTextView user1Chips;
    @NonNull
    public final AppCompatImageView user1CoinImage;
    @NonNull
    public final AppCompatImageView user1Crown;
    @NonNull
    public final AppCompatImageView user1Image;
    @NonNull
    public final AppCompatTextView user1Name;
    @NonNull
    public final AppCompatTextView user1Point;
    @NonNull
    public final AppCompatImageView user1Winner;
    @NonNull
    public final AppCompatImageView user1WinnerTag;
    /**
     * User 2's group takes its chips, coin image and point from slots 31, 30 and 32.
     */
    @NonNull
    public final AppCompatTextView user2Chips;
    @NonNull
    public final AppCompatImageView user2CoinImage;
    @NonNull
    public final AppCompatImageView user2Crown;
    @NonNull
    public final AppCompatImageView user2Image;
    @NonNull
    public final AppCompatTextView user2Name;
    @NonNull
    public final AppCompatTextView user2Point;
    @NonNull
    public final AppCompatImageView user2Winner;
    @NonNull
    public final AppCompatImageView user2WinnerTag;
    /**
     * User 3's group takes its chips, coin image and point from slots 34, 33 and 35.
     */
    @NonNull
    public final AppCompatTextView user3Chips;
    @NonNull
    public final AppCompatImageView user3CoinImage;
    @NonNull
    public final AppCompatImageView user3Crown;
    @NonNull
    public final AppCompatImageView user3Image;
    @NonNull
    public final AppCompatTextView user3Name;
    @NonNull
    public final AppCompatTextView user3Point;
    @NonNull
    public final AppCompatImageView user3Winner;
    @NonNull
    public final AppCompatImageView user3WinnerTag;
    /**
     * User 4's group takes its chips, coin image and point from slots 37, 36 and 38. Its image
     * (slot 22) sits before its winner view (slot 23), unlike the other users.
     */
    @NonNull
    public final AppCompatTextView user4Chips;
    @NonNull
    public final AppCompatImageView user4CoinImage;
    @NonNull
    public final AppCompatImageView user4Crown;
    @NonNull
    public final AppCompatImageView user4Image;
    @NonNull
    public final AppCompatTextView user4Name;
    @NonNull
    public final AppCompatTextView user4Point;
    @NonNull
    public final AppCompatImageView user4Winner;
    @NonNull
    public final AppCompatImageView user4WinnerTag;


    /**
     * The subclass stores the handler in result, sets a dirty bit and requests a rebind, and it
     * accepts null.
     */
    public abstract void setResult (@Nullable CallBreak_ResultScreen.CloseButtonHandler result);

    /**
     * Parameters are positional, and most views share two types, so swapping two
     * AppCompatImageView or AppCompatTextView arguments still compiles but puts the wrong view in
     * a field. localFieldCount is handed to ViewDataBinding as the number of observable fields to
     * track, and the subclass passes 0.
     */
    protected ResultScreenBindingBase(Object bindingComponent,
                                      View root,
                                      int localFieldCount,
                                      AppCompatImageView divider,
                                      AppCompatTextView header,
                                      AppCompatImageView continueButton,
                                      AppCompatImageView newRoundContainer,
                                      LinearLayout notificationTimerLayout,
                                      View resultRow1,
                                      View resultRow2,
                                      View resultRow3,
                                      TextView timerText1,
                                      TextView timerText2,
                                      TextView timerText3,
                                      AppCompatImageView userContainer,
                                      AppCompatTextView user1Chips,
                                      AppCompatImageView user1CoinImage,
                                      AppCompatImageView user1Crown,
                                      AppCompatImageView user1Image,
                                      AppCompatTextView user1Name,
                                      AppCompatTextView user1Point,
                                      AppCompatImageView user1Winner,
                                      AppCompatImageView user1WinnerTag,
                                      AppCompatTextView user2Chips,
                                      AppCompatImageView user2CoinImage,
                                      AppCompatImageView user2Crown,
                                      AppCompatImageView user2Image,
                                      AppCompatTextView user2Name,
                                      AppCompatTextView user2Point,
                                      AppCompatImageView user2Winner,
                                      AppCompatImageView user2WinnerTag,
                                      AppCompatTextView user3Chips,
                                      AppCompatImageView user3CoinImage,
                                      AppCompatImageView user3Crown,
                                      AppCompatImageView user3Image,
                                      AppCompatTextView user3Name,
                                      AppCompatTextView user3Point,
                                      AppCompatImageView user3Winner,
                                      AppCompatImageView user3WinnerTag,
                                      AppCompatTextView user4Chips,
                                      AppCompatImageView user4CoinImage,
                                      AppCompatImageView user4Crown,
                                      AppCompatImageView user4Image,
                                      AppCompatTextView user4Name,
                                      AppCompatTextView user4Point,
                                      AppCompatImageView user4Winner,
                                      AppCompatImageView user4WinnerTag
    ) {
        // Must be the first statement. The assignments below only copy the arguments into the
        // final fields, with no checks on them.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.header = header;
        this.continueButton = continueButton;
        this.newRoundContainer = newRoundContainer;
        this.notificationTimerLayout = notificationTimerLayout;
        this.resultRow1 = resultRow1;
        this.resultRow2 = resultRow2;
        this.resultRow3 = resultRow3;
        this.timerText1 = timerText1;
        this.timerText2 = timerText2;
        this.timerText3 = timerText3;
        this.userContainer = userContainer;
        this.user1Chips = user1Chips;
        this.user1CoinImage = user1CoinImage;
        this.user1Crown = user1Crown;
        this.user1Image = user1Image;
        this.user1Name = user1Name;
        this.user1Point = user1Point;
        this.user1Winner = user1Winner;
        this.user1WinnerTag = user1WinnerTag;
        this.user2Chips = user2Chips;
        this.user2CoinImage = user2CoinImage;
        this.user2Crown = user2Crown;
        this.user2Image = user2Image;
        this.user2Name = user2Name;
        this.user2Point = user2Point;
        this.user2Winner = user2Winner;
        this.user2WinnerTag = user2WinnerTag;
        this.user3Chips = user3Chips;
        this.user3CoinImage = user3CoinImage;
        this.user3Crown = user3Crown;
        this.user3Image = user3Image;
        this.user3Name = user3Name;
        this.user3Point = user3Point;
        this.user3Winner = user3Winner;
        this.user3WinnerTag = user3WinnerTag;
        this.user4Chips = user4Chips;
        this.user4CoinImage = user4CoinImage;
        this.user4Crown = user4Crown;
        this.user4Image = user4Image;
        this.user4Name = user4Name;
        this.user4Point = user4Point;
        this.user4Winner = user4Winner;
        this.user4WinnerTag = user4WinnerTag;

    }
}

/*
 * Binds a game-table layout of 99 views to its GameScreenBinding superclass. A static table gives
 * each of 98 view ids a slot number. The public constructor has mapBindings fill an array of that
 * size from the inflated root, and the private constructor casts each slot and passes it by
 * position to the superclass. The layout declares no variables and tracks no observable fields, so
 * the flag methods only record and clear a pending state, and executeBindings writes nothing to
 * any view. Construction ends by clearing the root's tag, tagging the root with this binding and
 * calling invalidateAll to request the first rebind.
 */
package com.ixbenex.games.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenex.games.R;

public class GameTableBinding extends GameScreenBinding  {


    /**
     * Stays null, so mapBindings is given no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slot 0 has
     * no entry here, yet it ends up holding the root ConstraintLayout, whose tag the constructor
     * later clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 98 are assigned in one unbroken run with no repeats. A new view needs an
        // unused slot and a larger count in the public constructor, since mapBindings sizes its
        // array from that count and slot 99 would not fit in 99 elements.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_top, 1);
        sViewsWithIds.put(R.id.icn_table, 2);
        sViewsWithIds.put(R.id.btn_tbl_info, 3);
        sViewsWithIds.put(R.id.icn_wallet, 4);
        sViewsWithIds.put(R.id.wallet_txt, 5);
        sViewsWithIds.put(R.id.tvUserChips, 6);
        sViewsWithIds.put(R.id.play_setting, 7);
        sViewsWithIds.put(R.id.play_exit, 8);
        sViewsWithIds.put(R.id.btnSwitchTable, 9);
        sViewsWithIds.put(R.id.htp_icn, 10);
        sViewsWithIds.put(R.id.btn_score_info, 11);
        sViewsWithIds.put(R.id.table_id, 12);
        sViewsWithIds.put(R.id.v1, 13);
        sViewsWithIds.put(R.id.game_type, 14);
        sViewsWithIds.put(R.id.game_round, 15);
        sViewsWithIds.put(R.id.v2, 16);
        sViewsWithIds.put(R.id.icn_coin, 17);
        sViewsWithIds.put(R.id.boot_value, 18);
        sViewsWithIds.put(R.id.v3, 19);
        sViewsWithIds.put(R.id.icn_cup, 20);
        sViewsWithIds.put(R.id.win_amount, 21);
        sViewsWithIds.put(R.id.ivCloseDeck, 22);
        sViewsWithIds.put(R.id.ivCardForDistribution, 23);
        sViewsWithIds.put(R.id.ivCardTopCenter, 24);
        sViewsWithIds.put(R.id.ivCardLeftCenter, 25);
        sViewsWithIds.put(R.id.ivCardRightCenter, 26);
        sViewsWithIds.put(R.id.ivCardBottomCenter, 27);
        sViewsWithIds.put(R.id.fmuserCards, 28);
        // Slot numbers follow the order of these put calls, not the card number: ivCard1 is 29,
        // ivCard2 is 30 and ivCard10 is 38. The private constructor passes 29, then 38 to 42, then
        // 30 to 37, so the superclass's card parameters receive the cards in that order.
        sViewsWithIds.put(R.id.ivCard1, 29);
        sViewsWithIds.put(R.id.ivCard2, 30);
        sViewsWithIds.put(R.id.ivCard3, 31);
        sViewsWithIds.put(R.id.ivCard4, 32);
        sViewsWithIds.put(R.id.ivCard5, 33);
        sViewsWithIds.put(R.id.ivCard6, 34);
        sViewsWithIds.put(R.id.ivCard7, 35);
        sViewsWithIds.put(R.id.ivCard8, 36);
        sViewsWithIds.put(R.id.ivCard9, 37);
        sViewsWithIds.put(R.id.ivCard10, 38);
        sViewsWithIds.put(R.id.ivCard11, 39);
        sViewsWithIds.put(R.id.ivCard12, 40);
        sViewsWithIds.put(R.id.ivCard13, 41);
        sViewsWithIds.put(R.id.ivCard14, 42);
        sViewsWithIds.put(R.id.fmUserTwo, 43);
        sViewsWithIds.put(R.id.user_two_bg, 44);
        sViewsWithIds.put(R.id.UserTwoProgress, 45);
        sViewsWithIds.put(R.id.user_two_timer, 46);
        sViewsWithIds.put(R.id.ivUserNameTwo, 47);
        sViewsWithIds.put(R.id.tvUserTwoBids, 48);
        sViewsWithIds.put(R.id.ivUserDropTwo, 49);
        sViewsWithIds.put(R.id.ivUserTwoStatus, 50);
        sViewsWithIds.put(R.id.ivusertwothrowcard, 51);
        sViewsWithIds.put(R.id.fmUserThree, 52);
        sViewsWithIds.put(R.id.user_three_bg, 53);
        sViewsWithIds.put(R.id.UserThreeProgress, 54);
        sViewsWithIds.put(R.id.user_three_timer, 55);
        sViewsWithIds.put(R.id.user_three_dealer, 56);
        sViewsWithIds.put(R.id.ivUserNameThree, 57);
        sViewsWithIds.put(R.id.tvUserThreeBids, 58);
        sViewsWithIds.put(R.id.ivUserDropThree, 59);
        sViewsWithIds.put(R.id.ivUserThreeStatus, 60);
        sViewsWithIds.put(R.id.ivuserthreethrowcard, 61);
        sViewsWithIds.put(R.id.fmUserFive, 62);
        sViewsWithIds.put(R.id.user_five_bg, 63);
        sViewsWithIds.put(R.id.UserFiveProgress, 64);
        sViewsWithIds.put(R.id.user_five_timer, 65);
        sViewsWithIds.put(R.id.user_five_dealer, 66);
        sViewsWithIds.put(R.id.ivUserNameFive, 67);
        sViewsWithIds.put(R.id.tvUserFiveBids, 68);
        sViewsWithIds.put(R.id.ivUserDropFive, 69);
        sViewsWithIds.put(R.id.ivUserFiveStatus, 70);
        sViewsWithIds.put(R.id.ivuserfivethrowcard, 71);
        sViewsWithIds.put(R.id.user_one_bg, 72);
        sViewsWithIds.put(R.id.UserProgress, 73);
        sViewsWithIds.put(R.id.ivUserName, 74);
        sViewsWithIds.put(R.id.tvUserBids, 75);
        sViewsWithIds.put(R.id.user_one_dealer, 76);
        sViewsWithIds.put(R.id.user_timer, 77);
        sViewsWithIds.put(R.id.icn_report_bug, 78);
        sViewsWithIds.put(R.id.report_bug, 79);
        sViewsWithIds.put(R.id.btn_discard, 80);
        sViewsWithIds.put(R.id.btn_declare, 81);
        sViewsWithIds.put(R.id.btn_drop, 82);
        sViewsWithIds.put(R.id.btn_group, 83);
        sViewsWithIds.put(R.id.help_text, 84);
        sViewsWithIds.put(R.id.allnotificationText, 85);
        sViewsWithIds.put(R.id.notificationText, 86);
        sViewsWithIds.put(R.id.notificationTextTimer, 87);
        sViewsWithIds.put(R.id.tvTimerText1, 88);
        sViewsWithIds.put(R.id.tvTimerText2, 89);
        sViewsWithIds.put(R.id.tvTimerText3, 90);
        sViewsWithIds.put(R.id.loader_bg, 91);
        sViewsWithIds.put(R.id.setting_container, 92);
        sViewsWithIds.put(R.id.title_setting, 93);
        sViewsWithIds.put(R.id.txt_sound, 94);
        sViewsWithIds.put(R.id.cbSound, 95);
        sViewsWithIds.put(R.id.j6, 96);
        sViewsWithIds.put(R.id.txt_vibrate, 97);
        sViewsWithIds.put(R.id.vibrate_chk, 98);
    }

    /**
     * Starts at -1 so every bit is set and the first pending check sees work to do. The bits are
     * read only through hasPendingBindings(), so only zero versus nonzero matters here.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and returns a 99-element array indexed by the slots
     * above, and the private constructor then unpacks it.
     */
    public GameTableBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, sIncludes, sViewsWithIds));
    }

    /**
     * With no variables, nothing is written to any view. This only marks pending work as done, so
     * hasPendingBindings turns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        // The lock matches hasPendingBindings and invalidateAll, which matters for a long field
        // because Java does not guarantee that plain 64-bit writes are atomic.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * Reports pending work while mDirtyFlags is nonzero. Reads and writes lock on this so they
     * stay consistent with invalidateAll and executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets a single pending bit under the lock, then calls requestRebind() outside it so the lock
     * is not held while requestRebind() runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * This layout declares no variables, so every id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * No observable fields are registered, so a field change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Receives the array from mapBindings, and every slot from 0 to 98 appears in the super call
     * below.
     */
    private GameTableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments reach the superclass by position only. Each cast throws ClassCastException if
        // the view in that slot has another type, but views of the same type, such as the fourteen
        // card ImageViews, would be swapped silently by a reordering. For example, R.id.cbSound
        // maps to 95, so bindings[95] becomes the first CheckBox argument, and R.id.vibrate_chk at
        // 98 becomes the second.
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[64]
                , (ProgressBar) bindings[73]
                , (ProgressBar) bindings[54]
                , (ProgressBar) bindings[45]
                , (TextView) bindings[85]
                , (AppCompatTextView) bindings[18]
                , (AppCompatButton) bindings[81]
                , (AppCompatButton) bindings[80]
                , (AppCompatButton) bindings[82]
                , (AppCompatButton) bindings[83]
                , (AppCompatImageView) bindings[11]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageView) bindings[3]
                , (CheckBox) bindings[95]
                , (ConstraintLayout) bindings[62]
                , (ConstraintLayout) bindings[52]
                , (ConstraintLayout) bindings[43]
                , (FrameLayout) bindings[28]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[14]
                , (Guideline) bindings[1]
                , (TextView) bindings[84]
                , (AppCompatImageView) bindings[10]
                , (AppCompatImageView) bindings[17]
                , (AppCompatImageView) bindings[20]
                , (AppCompatButton) bindings[78]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[4]
                , (ImageView) bindings[29]
                , (ImageView) bindings[38]
                , (ImageView) bindings[39]
                , (ImageView) bindings[40]
                , (ImageView) bindings[41]
                , (ImageView) bindings[42]
                , (ImageView) bindings[30]
                , (ImageView) bindings[31]
                , (ImageView) bindings[32]
                , (ImageView) bindings[33]
                , (ImageView) bindings[34]
                , (ImageView) bindings[35]
                , (ImageView) bindings[36]
                , (ImageView) bindings[37]
                , (ImageView) bindings[27]
                , (ImageView) bindings[23]
                , (ImageView) bindings[25]
                , (ImageView) bindings[26]
                , (ImageView) bindings[24]
                , (ImageView) bindings[22]
                , (AppCompatTextView) bindings[69]
                , (AppCompatTextView) bindings[59]
                , (AppCompatTextView) bindings[49]
                , (AppCompatTextView) bindings[70]
                , (AppCompatTextView) bindings[74]
                , (AppCompatTextView) bindings[67]
                , (AppCompatTextView) bindings[57]
                , (AppCompatTextView) bindings[47]
                , (AppCompatTextView) bindings[60]
                , (AppCompatTextView) bindings[50]
                , (AppCompatImageView) bindings[71]
                , (AppCompatImageView) bindings[61]
                , (AppCompatImageView) bindings[51]
                , (View) bindings[96]
                , (FrameLayout) bindings[91]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[86]
                , (LinearLayout) bindings[87]
                , (AppCompatImageView) bindings[8]
                , (AppCompatImageView) bindings[7]
                , (TextView) bindings[79]
                , (ConstraintLayout) bindings[92]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[93]
                , (TextView) bindings[88]
                , (TextView) bindings[89]
                , (TextView) bindings[90]
                , (AppCompatTextView) bindings[75]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[68]
                , (AppCompatTextView) bindings[58]
                , (AppCompatTextView) bindings[48]
                , (AppCompatTextView) bindings[94]
                , (AppCompatTextView) bindings[97]
                , (AppCompatImageView) bindings[63]
                , (AppCompatImageView) bindings[66]
                , (AppCompatTextView) bindings[65]
                , (AppCompatImageView) bindings[72]
                , (AppCompatImageView) bindings[76]
                , (AppCompatImageView) bindings[53]
                , (AppCompatImageView) bindings[56]
                , (AppCompatTextView) bindings[55]
                , (AppCompatTextView) bindings[77]
                , (AppCompatImageView) bindings[44]
                , (AppCompatTextView) bindings[46]
                , (View) bindings[13]
                , (View) bindings[16]
                , (View) bindings[19]
                , (CheckBox) bindings[98]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[21]
        );
        // layoutFourth holds slot 0, the root ConstraintLayout, and its tag is cleared once
        // mapping is done.
        this.layoutFourth.setTag(null);
        // Stores this binding on the root view so the view can later be traced back to its
        // binding.
        setRootTag(root);
        // Must run last, after every view field is assigned. It replaces the initial -1 in
        // mDirtyFlags with 1 and requests the first rebind.
        invalidateAll();
    }
}

/*
 * Connects the result screen's continue button to a CallBreak_ResultScreen.CloseButtonHandler.
 * setResult, or setVariable with id 1, stores the handler in the base class field, sets a dirty
 * bit and requests a rebind. executeBindings then copies and clears the bits and, when either of
 * the two low bits was set, installs or removes the button's click listener. One
 * ResultClickListener is created lazily and reused, with only its handler replaced. The private
 * constructor casts the 45 mapped slots into ResultScreenBindingBase's view fields and ends by
 * invalidating so the first pass runs.
 */
package com.ixbenex.games.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenex.games.R;
import com.ixbenex.games.activity.CallBreak_ResultScreen;

public class ResultScreenBinding extends ResultScreenBindingBase  {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    @SuppressLint("RestrictedApi")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 2 to 44. Slots 0 and 1, the root layout and the continue button, have
     * no entry here, and the constructor clears their tags after mapping.
     */
    @Nullable
    @SuppressLint("RestrictedApi")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_txt, 2);
        sViewsWithIds.put(R.id.un_container, 3);
        sViewsWithIds.put(R.id.user1_winner, 4);
        sViewsWithIds.put(R.id.user1_img, 5);
        sViewsWithIds.put(R.id.user1_crown, 6);
        sViewsWithIds.put(R.id.user1_winner_tag, 7);
        sViewsWithIds.put(R.id.user1_name, 8);
        sViewsWithIds.put(R.id.rj1, 9);
        sViewsWithIds.put(R.id.user2_winner, 10);
        sViewsWithIds.put(R.id.user2_img, 11);
        sViewsWithIds.put(R.id.user2_name, 12);
        sViewsWithIds.put(R.id.user2_crown, 13);
        sViewsWithIds.put(R.id.user2_winner_tag, 14);
        sViewsWithIds.put(R.id.rj2, 15);
        sViewsWithIds.put(R.id.user3_winner, 16);
        sViewsWithIds.put(R.id.user3_img, 17);
        sViewsWithIds.put(R.id.user3_name, 18);
        sViewsWithIds.put(R.id.user3_crown, 19);
        sViewsWithIds.put(R.id.user3_winner_tag, 20);
        sViewsWithIds.put(R.id.rj3, 21);
        sViewsWithIds.put(R.id.user4_img, 22);
        sViewsWithIds.put(R.id.user4_winner, 23);
        sViewsWithIds.put(R.id.user4_name, 24);
        sViewsWithIds.put(R.id.user4_crown, 25);
        sViewsWithIds.put(R.id.user4_winner_tag, 26);
        sViewsWithIds.put(R.id.user1_coin_img, 27);
        sViewsWithIds.put(R.id.user1_chips, 28);
        sViewsWithIds.put(R.id.user1_point, 29);
        sViewsWithIds.put(R.id.user2_coin_img, 30);
        sViewsWithIds.put(R.id.user2_chips, 31);
        sViewsWithIds.put(R.id.user2_point, 32);
        sViewsWithIds.put(R.id.user3_coin_img, 33);
        sViewsWithIds.put(R.id.user3_chips, 34);
        sViewsWithIds.put(R.id.user3_point, 35);
        sViewsWithIds.put(R.id.user4_coin_img, 36);
        sViewsWithIds.put(R.id.user4_chips, 37);
        sViewsWithIds.put(R.id.user4_point, 38);
        sViewsWithIds.put(R.id.divider, 39);
        sViewsWithIds.put(R.id.newround_container, 40);
        sViewsWithIds.put(R.id.notificationTextTimer, 41);
        sViewsWithIds.put(R.id.tvTimerText1, 42);
        sViewsWithIds.put(R.id.tvTimerText2, 43);
        sViewsWithIds.put(R.id.tvTimerText3, 44);
    }

    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 2. Bit 0 marks a new handler
     * from setResult and bit 1 a full invalidation, and executeBindings treats both alike.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root layout from slot 0, kept in this class rather than in the base.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Created on the first pass that has a non-null handler and reused after that; it stays null
     * until then.
     */
    private @Nullable
    ResultClickListener clickListener;

    /**
     * mapBindings is asked for 45 slots, matching indices 0 to 44 used by the private constructor.
     */
    public ResultScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing in one locked step means bits set by setResult after this point
        // survive into the next pass instead of being wiped.
        synchronized(this){
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read outside the lock. A later setResult also sets a bit and requests a
        // rebind, so a newer value is picked up on that pass.
        CallBreak_ResultScreen.CloseButtonHandler resultHandler = result;

        // Example: a fresh binding has flags 2, so resultDirty is 2. After setResult alone the
        // flags are 1 and resultDirty is 1. When the flags are 0, the button is left untouched.
        long resultDirty = dirtyFlags & 0b11L;
        ResultClickListener continueListener =null;
        if ((resultDirty != 0) && (resultHandler != null)){
            // The listener is built lazily, so a screen that never gets a handler never allocates
            // one.
            if (clickListener == null) {
                clickListener = new ResultClickListener();
            }
            // A non-null handler makes setHandler return the listener itself.
            continueListener = clickListener.setHandler(resultHandler);
        }
        // This runs even when the handler is null, so continueListener stays null and any previous listener
        // is removed from the button.
        if (resultDirty != 0) {
            continueButton.setOnClickListener(continueListener);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setResult(@Nullable CallBreak_ResultScreen.CloseButtonHandler result) {
        // The field is written before the bit is set, so the pass that this bit triggers reads the
        // new handler.
        this.result = result;
        synchronized(this) {
            mDirtyFlags |= 0b1L;
        }
        // Property id 1 is the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Sets only bit 1 (value 2). That is enough for the 0b11 mask in executeBindings to treat the
     * result as changed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L << 1;
        }
        requestRebind();
    }

    /**
     * Id 1 is the result variable; any other id is refused.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 1) {
            setResult((CallBreak_ResultScreen.CloseButtonHandler) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Slot 1 becomes continueButton and slot 0 becomes rootLayout, and the rest go by position.
     * For example, slot 39 (R.id.divider) is the first view argument and slot 2 (R.id.header_txt)
     * the second.
     */
    private ResultScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[39], (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[40], (LinearLayout) bindings[41], (View) bindings[9], (View) bindings[15],
                (View) bindings[21], (TextView) bindings[42], (TextView) bindings[43], (TextView) bindings[44],
                (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[28], (AppCompatImageView) bindings[27], (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[29], (AppCompatImageView) bindings[4],
                (AppCompatImageView) bindings[7], (AppCompatTextView) bindings[31], (AppCompatImageView) bindings[30], (AppCompatImageView) bindings[13],
                (AppCompatImageView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[32], (AppCompatImageView) bindings[10],
                (AppCompatImageView) bindings[14], (AppCompatTextView) bindings[34], (AppCompatImageView) bindings[33], (AppCompatImageView) bindings[19],
                (AppCompatImageView) bindings[17], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[35], (AppCompatImageView) bindings[16],
                (AppCompatImageView) bindings[20], (AppCompatTextView) bindings[37], (AppCompatImageView) bindings[36], (AppCompatImageView) bindings[25],
                (AppCompatImageView) bindings[22], (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[38], (AppCompatImageView) bindings[23],
                (AppCompatImageView) bindings[26]);
        // The two slots found without an id entry have their tags cleared, and then the root is
        // tagged with this binding.
        this.continueButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Last step: sets the flags to 2 and requests the first pass, which attaches or clears the
        // button's listener.
        invalidateAll();
    }

    //---------------------------On Click Handler ---------------------------------------------
    public static class 	ResultClickListener implements View.OnClickListener {
        /**
         * Replaced on each setHandler call, so onClick forwards to whatever handler was set most
         * recently.
         */
        private CallBreak_ResultScreen.CloseButtonHandler handler;

        /**
         * Returns null for a null handler, so executeBindings passes null to setOnClickListener
         * and the button's listener is removed.
         */
        public ResultClickListener setHandler(CallBreak_ResultScreen.CloseButtonHandler value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The clicked view is passed through to onCloseClick unchanged.
            this.handler.onCloseClick(view);
        }
    }
}

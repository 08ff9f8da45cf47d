/*
 * Finds the views of the score board layout, hands them to the superclass, and keeps the back
 * button's click listener in sync with the listener variable. A static table maps each view id to
 * a slot in a 59-entry array that mapBindings fills from the inflated root, and the private
 * constructor casts each slot into the superclass field list. setListener and invalidateAll set
 * bits in mDirtyFlags under synchronized(this) and request a rebind. executeBindings later takes
 * and clears those bits, and it wraps the listener in a reused ClickHandler, or passes null, on
 * the back button. The listener is the only variable, so no observable fields are tracked.
 */
package com.ixbenex.games.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenex.games.R;
import com.ixbenex.games.activity.Activity_CallBreakScoreBoard;

public class CallBreakScoreBoardBindingImpl extends CallBreakScoreBoardBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view resource ids and values are slots in the bindings array. Slots 0 (root) and 1
     * (back button) are not listed here; the constructor clears the tags on both of them after
     * mapping.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, the view with R.id.main_bg lands in bindings[2], and the constructor passes
        // bindings[2] as the mainBg argument.
        sViewsWithIds.put(R.id.main_bg, 2);
        sViewsWithIds.put(R.id.header_txt, 3);
        sViewsWithIds.put(R.id.user_img_container, 4);
        sViewsWithIds.put(R.id.round_txt, 5);
        sViewsWithIds.put(R.id.user1_winner, 6);
        sViewsWithIds.put(R.id.user1_img, 7);
        sViewsWithIds.put(R.id.user1_crown, 8);
        sViewsWithIds.put(R.id.user1_winner_tag, 9);
        sViewsWithIds.put(R.id.user1_name, 10);
        sViewsWithIds.put(R.id.user2_winner, 11);
        sViewsWithIds.put(R.id.user2_img, 12);
        sViewsWithIds.put(R.id.user2_crown, 13);
        sViewsWithIds.put(R.id.user2_winner_tag, 14);
        sViewsWithIds.put(R.id.user2_name, 15);
        sViewsWithIds.put(R.id.user3_winner, 16);
        sViewsWithIds.put(R.id.user3_img, 17);
        sViewsWithIds.put(R.id.user3_crown, 18);
        sViewsWithIds.put(R.id.user3_winner_tag, 19);
        sViewsWithIds.put(R.id.user3_name, 20);
        sViewsWithIds.put(R.id.user4_winner, 21);
        sViewsWithIds.put(R.id.user4_img, 22);
        sViewsWithIds.put(R.id.user4_crown, 23);
        sViewsWithIds.put(R.id.user4_winner_tag, 24);
        sViewsWithIds.put(R.id.user4_name, 25);
        sViewsWithIds.put(R.id.round1_container, 26);
        sViewsWithIds.put(R.id.user1_round1_score, 27);
        sViewsWithIds.put(R.id.user2_round1_score, 28);
        sViewsWithIds.put(R.id.user3_round1_score, 29);
        sViewsWithIds.put(R.id.user4_round1_score, 30);
        sViewsWithIds.put(R.id.round2_container, 31);
        sViewsWithIds.put(R.id.user1_round2_score, 32);
        sViewsWithIds.put(R.id.user2_round2_score, 33);
        sViewsWithIds.put(R.id.user3_round2_score, 34);
        sViewsWithIds.put(R.id.user4_round2_score, 35);
        sViewsWithIds.put(R.id.round3_container, 36);
        sViewsWithIds.put(R.id.id_3, 37);
        sViewsWithIds.put(R.id.user1_round3_score, 38);
        sViewsWithIds.put(R.id.user2_round3_score, 39);
        sViewsWithIds.put(R.id.user3_round3_score, 40);
        sViewsWithIds.put(R.id.user4_round3_score, 41);
        sViewsWithIds.put(R.id.round4_container, 42);
        sViewsWithIds.put(R.id.id_4, 43);
        sViewsWithIds.put(R.id.user1_round4_score, 44);
        sViewsWithIds.put(R.id.user2_round4_score, 45);
        sViewsWithIds.put(R.id.user3_round4_score, 46);
        sViewsWithIds.put(R.id.user4_round4_score, 47);
        sViewsWithIds.put(R.id.round5_container, 48);
        sViewsWithIds.put(R.id.id_5, 49);
        sViewsWithIds.put(R.id.user1_round5_score, 50);
        sViewsWithIds.put(R.id.user2_round5_score, 51);
        sViewsWithIds.put(R.id.user3_round5_score, 52);
        sViewsWithIds.put(R.id.user4_round5_score, 53);
        sViewsWithIds.put(R.id.round_total_container, 54);
        sViewsWithIds.put(R.id.user1_total, 55);
        sViewsWithIds.put(R.id.user2_total, 56);
        sViewsWithIds.put(R.id.user3_total, 57);
        sViewsWithIds.put(R.id.user4_total, 58);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private ClickHandler clickHandler;

    /**
     * 59 is the array size: slots 0 to 58, where 58 is the highest slot in the table
     * (user4_total). A new id mapped above 58 would need this size raised.
     */
    public CallBreakScoreBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array. The local field count is 0, which matches onFieldChange always
     * returning false.
     */
    private CallBreakScoreBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[42]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // The back button and root carry tags that were only needed while mapBindings searched the
        // views. Clearing them leaves the tags free for other uses.
        this.backButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to its root view so the binding can be found again from that view.
        setRootTag(root);
        // Schedules the first binding pass, which runs even before any listener is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. The field starts as all ones, so this narrows the pending
            // work to the initial-binding bit 0x2.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes can share one
        // pass.
        requestRebind();
    }

    /**
     * Id 2 is the listener variable; any other id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            // A value of another type makes this cast throw ClassCastException; null is accepted
            // and later clears the click listener.
            setListener((Activity_CallBreakScoreBoard.ScoreBoardListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from setListener or invalidateAll until executeBindings takes the flags
            // and resets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(Activity_CallBreakScoreBoard.ScoreBoardListener listener) {
        // The listener is stored before the dirty bit is set, so the pass triggered below reads
        // the new value.
        this.mListener = listener;
        synchronized(this) {
            // Bit 0x1 marks a listener change. ORing it in keeps a pending initial-binding bit if
            // one is already set.
            mDirtyFlags |= 0x1L;
        }
        // Id 2 is the same listener id that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked block means a setListener call during this pass
            // sets a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixbenex.games.activity.Activity_CallBreakScoreBoard.ScoreBoardListener listener = mListener;
        ClickHandler listenerOnClickAndroidViewViewOnClickListener = null;

        // 0x3 covers both the listener bit and the initial bit. Right after construction the flags
        // are 0x2, and 0x2 & 0x3 = 2, so the back button gets wired on the first pass.
        if ((dirtyFlags & 0x3L) != 0) {


                // With no listener, the handler reference stays null and the back button's click
                // listener is removed below.
                if (listener != null) {
                    // read listener::onClick
                    listenerOnClickAndroidViewViewOnClickListener = (((clickHandler == null) ? (clickHandler = new ClickHandler()) : clickHandler).bind(listener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same mask, so a null result also replaces any listener attached
            // earlier.
            this.backButton.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * One instance is created lazily and reused for every rebind; bind only swaps the listener
         * it forwards to.
         */
        private com.ixbenex.games.activity.Activity_CallBreakScoreBoard.ScoreBoardListener listener;
        /**
         * Returns null for a null listener, so the caller passes null to setOnClickListener and
         * does not attach a handler with nothing to call.
         */
        public ClickHandler bind(com.ixbenex.games.activity.Activity_CallBreakScoreBoard.ScoreBoardListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the listener stored by the most recent bind call.
            this.listener.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): initial binding
    flag mapping end*/
}

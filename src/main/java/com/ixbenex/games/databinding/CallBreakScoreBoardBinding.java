/*
 * Holds a final reference to every view of the call break score board layout and the score board
 * listener that the back button reports to. The views are a header, a back button, a background,
 * round and total container images, three labelled text views, a round label, a user image
 * container, and eleven views for each of four players: crown, picture, name, five round scores,
 * total, winner image and winner tag. A subclass finds the views in the inflated layout, passes
 * them to the protected constructor once, and implements setListener to attach the listener to the
 * back button.
 */
package com.ixbenex.games.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ixbenex.games.activity.Activity_CallBreakScoreBoard;

/**
 * The 58 view fields are final, so a binding instance stays tied to the one inflated layout it was
 * built from; to show a second board, build a second binding.
 */
public abstract class CallBreakScoreBoardBinding extends ViewDataBinding {
  public final AppCompatTextView headerTxt;

  public final AppCompatImageView backButton;

  /**
   * id3, id4 and id5 are the text views the subclass reads from slots 37, 43 and 49, which its id
   * table fills from R.id.id_3, R.id.id_4 and R.id.id_5.
   */
  public final AppCompatTextView id3;

  public final AppCompatTextView id4;

  public final AppCompatTextView id5;

  public final AppCompatImageView mainBg;

  /**
   * One container image per round, filled from slots 26, 31, 36, 42 and 48; roundTotalContainer
   * (slot 54) holds the totals column.
   */
  public final AppCompatImageView round1Container;

  public final AppCompatImageView round2Container;

  public final AppCompatImageView round3Container;

  public final AppCompatImageView round4Container;

  public final AppCompatImageView round5Container;

  public final AppCompatImageView roundTotalContainer;

  public final AppCompatTextView roundTxt;

  /**
   * Each player's eleven fields follow the same pattern, and the subclass passes them in the same
   * order for each player. For example, user1 takes slots 8, 7, 10, 27, 32, 38, 44, 50, 55, 6 and
   * 9 in field order.
   */
  public final AppCompatImageView user1Crown;

  public final AppCompatImageView user1Img;

  public final AppCompatTextView user1Name;

  /**
   * Per-round score text for player 1; the round number in the name matches the round container it
   * is paired with in the id table (round 1 is container slot 26, followed by scores 27 to 30 for
   * players 1 to 4).
   */
  public final AppCompatTextView user1Round1Score;

  public final AppCompatTextView user1Round2Score;

  public final AppCompatTextView user1Round3Score;

  public final AppCompatTextView user1Round4Score;

  public final AppCompatTextView user1Round5Score;

  public final AppCompatTextView user1Total;

  public final AppCompatImageView user1Winner;

  public final AppCompatImageView user1WinnerTag;

  public final AppCompatImageView user2Crown;

  public final AppCompatImageView user2Img;

  public final AppCompatTextView user2Name;

  public final AppCompatTextView user2Round1Score;

  public final AppCompatTextView user2Round2Score;

  public final AppCompatTextView user2Round3Score;

  public final AppCompatTextView user2Round4Score;

  public final AppCompatTextView user2Round5Score;

  public final AppCompatTextView user2Total;

  public final AppCompatImageView user2Winner;

  public final AppCompatImageView user2WinnerTag;

  public final AppCompatImageView user3Crown;

  public final AppCompatImageView user3Img;

  public final AppCompatTextView user3Name;

  public final AppCompatTextView user3Round1Score;

  public final AppCompatTextView user3Round2Score;

  public final AppCompatTextView user3Round3Score;

  public final AppCompatTextView user3Round4Score;

  public final AppCompatTextView user3Round5Score;

  public final AppCompatTextView user3Total;

  public final AppCompatImageView user3Winner;

  public final AppCompatImageView user3WinnerTag;

  public final AppCompatImageView user4Crown;

  public final AppCompatImageView user4Img;

  public final AppCompatTextView user4Name;

  public final AppCompatTextView user4Round1Score;

  public final AppCompatTextView user4Round2Score;

  public final AppCompatTextView user4Round3Score;

  public final AppCompatTextView user4Round4Score;

  public final AppCompatTextView user4Round5Score;

  public final AppCompatTextView user4Total;

  public final AppCompatImageView user4Winner;

  public final AppCompatImageView user4WinnerTag;

  public final AppCompatImageView userImgContainer;

  /**
   * Stays null until setListener is called; while it is null, the subclass's binding pass clears
   * the back button's click listener.
   */
  protected Activity_CallBreakScoreBoard.ScoreBoardListener mListener;

  /**
   * The arguments are matched by position only. Many neighbouring parameters share a type, so
   * swapping two of them still compiles but stores the wrong view in a field; the subclass's
   * argument list must follow this exact order. _localFieldCount goes to the superclass as the
   * number of observable fields it must track.
   */
  protected CallBreakScoreBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView headerTxt, AppCompatImageView backButton, AppCompatTextView id3,
      AppCompatTextView id4, AppCompatTextView id5, AppCompatImageView mainBg,
      AppCompatImageView round1Container, AppCompatImageView round2Container,
      AppCompatImageView round3Container, AppCompatImageView round4Container,
      AppCompatImageView round5Container, AppCompatImageView roundTotalContainer,
      AppCompatTextView roundTxt, AppCompatImageView user1Crown, AppCompatImageView user1Img,
      AppCompatTextView user1Name, AppCompatTextView user1Round1Score,
      AppCompatTextView user1Round2Score, AppCompatTextView user1Round3Score,
      AppCompatTextView user1Round4Score, AppCompatTextView user1Round5Score,
      AppCompatTextView user1Total, AppCompatImageView user1Winner,
      AppCompatImageView user1WinnerTag, AppCompatImageView user2Crown,
      AppCompatImageView user2Img, AppCompatTextView user2Name,
      AppCompatTextView user2Round1Score, AppCompatTextView user2Round2Score,
      AppCompatTextView user2Round3Score, AppCompatTextView user2Round4Score,
      AppCompatTextView user2Round5Score, AppCompatTextView user2Total,
      AppCompatImageView user2Winner, AppCompatImageView user2WinnerTag,
      AppCompatImageView user3Crown, AppCompatImageView user3Img,
      AppCompatTextView user3Name, AppCompatTextView user3Round1Score,
      AppCompatTextView user3Round2Score, AppCompatTextView user3Round3Score,
      AppCompatTextView user3Round4Score, AppCompatTextView user3Round5Score,
      AppCompatTextView user3Total, AppCompatImageView user3Winner,
      AppCompatImageView user3WinnerTag, AppCompatImageView user4Crown,
      AppCompatImageView user4Img, AppCompatTextView user4Name,
      AppCompatTextView user4Round1Score, AppCompatTextView user4Round2Score,
      AppCompatTextView user4Round3Score, AppCompatTextView user4Round4Score,
      AppCompatTextView user4Round5Score, AppCompatTextView user4Total,
      AppCompatImageView user4Winner, AppCompatImageView user4WinnerTag,
      AppCompatImageView userImgContainer) {
    // Must run before the field assignments because Java requires the superclass constructor
    // first; the superclass records the root view and binding component here.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTxt = headerTxt;
    this.backButton = backButton;
    this.id3 = id3;
    this.id4 = id4;
    this.id5 = id5;
    this.mainBg = mainBg;
    this.round1Container = round1Container;
    this.round2Container = round2Container;
    this.round3Container = round3Container;
    this.round4Container = round4Container;
    this.round5Container = round5Container;
    this.roundTotalContainer = roundTotalContainer;
    this.roundTxt = roundTxt;
    this.user1Crown = user1Crown;
    this.user1Img = user1Img;
    this.user1Name = user1Name;
    this.user1Round1Score = user1Round1Score;
    this.user1Round2Score = user1Round2Score;
    this.user1Round3Score = user1Round3Score;
    this.user1Round4Score = user1Round4Score;
    this.user1Round5Score = user1Round5Score;
    this.user1Total = user1Total;
    this.user1Winner = user1Winner;
    this.user1WinnerTag = user1WinnerTag;
    this.user2Crown = user2Crown;
    this.user2Img = user2Img;
    this.user2Name = user2Name;
    this.user2Round1Score = user2Round1Score;
    this.user2Round2Score = user2Round2Score;
    this.user2Round3Score = user2Round3Score;
    this.user2Round4Score = user2Round4Score;
    this.user2Round5Score = user2Round5Score;
    this.user2Total = user2Total;
    this.user2Winner = user2Winner;
    this.user2WinnerTag = user2WinnerTag;
    this.user3Crown = user3Crown;
    this.user3Img = user3Img;
    this.user3Name = user3Name;
    this.user3Round1Score = user3Round1Score;
    this.user3Round2Score = user3Round2Score;
    this.user3Round3Score = user3Round3Score;
    this.user3Round4Score = user3Round4Score;
    this.user3Round5Score = user3Round5Score;
    this.user3Total = user3Total;
    this.user3Winner = user3Winner;
    this.user3WinnerTag = user3WinnerTag;
    this.user4Crown = user4Crown;
    this.user4Img = user4Img;
    this.user4Name = user4Name;
    this.user4Round1Score = user4Round1Score;
    this.user4Round2Score = user4Round2Score;
    this.user4Round3Score = user4Round3Score;
    this.user4Round4Score = user4Round4Score;
    this.user4Round5Score = user4Round5Score;
    this.user4Total = user4Total;
    this.user4Winner = user4Winner;
    this.user4WinnerTag = user4WinnerTag;
    this.userImgContainer = userImgContainer;
  }

  /**
   * Implementations store the listener and schedule a rebind. The click wiring only changes after
   * the next binding pass, not at the moment of this call.
   */
  public abstract void setListener(Activity_CallBreakScoreBoard.ScoreBoardListener listener);
}

/*
 * Holds typed references to the views of one game screen layout, so callers can reach each widget
 * directly instead of looking it up by id. The abstract class extends the data binding library's
 * ViewDataBinding. A concrete subclass calls the protected constructor with the root view and
 * every child view. The constructor passes the binding component, the root and the observable
 * field count to ViewDataBinding, then stores each view in a public final field. Because every
 * field is final and set only there, the set of views is fixed for the life of the binding object.
 */
package com.ixbenex.games.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Declared abstract, so instances come only from a subclass that supplies the views; the class
 * itself adds no behaviour beyond holding the references.
 */
public abstract class GameScreenBinding extends ViewDataBinding {
  /**
   * The four ProgressBar fields, like every field below, are public and final, so callers read
   * them directly but can never point them at another view after construction.
   */
  public final ProgressBar progressFirst;

  public final ProgressBar progressSecond;

  public final ProgressBar progressThird;

  public final ProgressBar progressFourth;

  public final TextView titleText;

  public final AppCompatTextView textPrimary;

  /**
   * There are five AppCompatButton fields: buttonFirst through buttonFourth here and buttonFifth
   * further down, so code that walks all the buttons must include the later one.
   */
  public final AppCompatButton buttonFirst;

  public final AppCompatButton buttonSecond;

  public final AppCompatButton buttonThird;

  public final AppCompatButton buttonFourth;

  public final AppCompatImageView imageFirst;

  public final AppCompatImageView imageSecond;

  public final AppCompatImageView imageThird;

  public final CheckBox checkBox;

  /**
   * layoutFirst to layoutThird are three of the five ConstraintLayout fields; layoutFourth and
   * layoutFifth are declared much later, between the badge and the text fields.
   */
  public final ConstraintLayout layoutFirst;

  public final ConstraintLayout layoutSecond;

  public final ConstraintLayout layoutThird;

  public final FrameLayout frameContainer;

  public final AppCompatTextView textSecondary;

  public final AppCompatTextView textTertiary;

  /**
   * Guideline is a ConstraintLayout helper that positions other views; it is held like any other
   * view but draws nothing itself.
   */
  public final Guideline guideline;

  public final TextView textLabel;

  public final AppCompatImageView imageFourth;

  public final AppCompatImageView imageFifth;

  public final AppCompatImageView imageSixth;

  public final AppCompatButton buttonFifth;

  public final AppCompatImageView imageSeventh;

  public final AppCompatImageView imageEighth;

  /**
   * Twenty plain ImageView fields follow in a run, iconFirst to iconTwentieth. Unlike the image,
   * badge, arrow and mark fields, they are typed as ImageView rather than AppCompatImageView, so
   * only the base ImageView API is available on them without a cast.
   */
  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final ImageView iconFourth;

  public final ImageView iconFifth;

  public final ImageView iconSixth;

  public final ImageView iconSeventh;

  public final ImageView iconEighth;

  public final ImageView iconNinth;

  public final ImageView iconTenth;

  public final ImageView iconEleventh;

  public final ImageView iconTwelfth;

  public final ImageView iconThirteenth;

  public final ImageView iconFourteenth;

  public final ImageView iconFifteenth;

  public final ImageView iconSixteenth;

  public final ImageView iconSeventeenth;

  public final ImageView iconEighteenth;

  public final ImageView iconNineteenth;

  public final ImageView iconTwentieth;

  /**
   * Ten AppCompatTextView label fields, labelFirst to labelTenth, sit in one contiguous block,
   * both here and in the constructor's parameter list.
   */
  public final AppCompatTextView labelFirst;

  public final AppCompatTextView labelSecond;

  public final AppCompatTextView labelThird;

  public final AppCompatTextView labelFourth;

  public final AppCompatTextView labelFifth;

  public final AppCompatTextView labelSixth;

  public final AppCompatTextView labelSeventh;

  public final AppCompatTextView labelEighth;

  public final AppCompatTextView labelNinth;

  public final AppCompatTextView labelTenth;

  public final AppCompatImageView badgeFirst;

  public final AppCompatImageView badgeSecond;

  public final AppCompatImageView badgeThird;

  /**
   * dividerFirst, like the other three divider fields, is typed only as View, so nothing beyond
   * View methods can be called on it without a cast.
   */
  public final View dividerFirst;

  public final FrameLayout frameSecondary;

  public final ConstraintLayout layoutFourth;

  public final TextView textCaption;

  public final LinearLayout linearContainer;

  public final AppCompatImageView arrowFirst;

  public final AppCompatImageView arrowSecond;

  public final TextView textFooter;

  public final ConstraintLayout layoutFifth;

  public final AppCompatTextView textAuxFirst;

  public final AppCompatTextView textAuxSecond;

  /**
   * textAuxThird to textAuxFifth are plain TextView, while textAuxFirst and textAuxSecond above
   * are AppCompatTextView; code that treats the five alike must use the common TextView type.
   */
  public final TextView textAuxThird;

  public final TextView textAuxFourth;

  public final TextView textAuxFifth;

  /**
   * The valueFirst to valueEighth text fields and the markFirst to markSeventh image fields are
   * interleaved, with valueEighth placed between markSecond and markThird; the constructor follows
   * this same order.
   */
  public final AppCompatTextView valueFirst;

  public final AppCompatTextView valueSecond;

  public final AppCompatTextView valueThird;

  public final AppCompatTextView valueFourth;

  public final AppCompatTextView valueFifth;

  public final AppCompatTextView valueSixth;

  public final AppCompatTextView valueSeventh;

  public final AppCompatImageView markFirst;

  public final AppCompatImageView markSecond;

  public final AppCompatTextView valueEighth;

  public final AppCompatImageView markThird;

  public final AppCompatImageView markFourth;

  public final AppCompatImageView markFifth;

  public final AppCompatImageView markSixth;

  public final AppCompatTextView textNinth;

  public final AppCompatTextView textTenth;

  public final AppCompatImageView markSeventh;

  public final AppCompatTextView textEleventh;

  public final View dividerSecond;

  public final View dividerThird;

  public final View dividerFourth;

  /**
   * checkBoxSecond is a separate CheckBox from the checkBox field declared near the top.
   */
  public final CheckBox checkBoxSecond;

  public final AppCompatTextView textTwelfth;

  public final AppCompatTextView textThirteenth;

  /**
   * Arguments are positional and many share a type, so a subclass that passes two same-typed views
   * in swapped order still compiles but leaves each field pointing at the wrong widget. The
   * parameter list must match the field list one for one, and a new field needs a new parameter
   * here, since a final field must be assigned in the constructor.
   */
  protected GameScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressFirst, ProgressBar progressSecond, ProgressBar progressThird,
      ProgressBar progressFourth, TextView titleText, AppCompatTextView textPrimary,
      AppCompatButton buttonFirst, AppCompatButton buttonSecond, AppCompatButton buttonThird,
      AppCompatButton buttonFourth, AppCompatImageView imageFirst, AppCompatImageView imageSecond,
      AppCompatImageView imageThird, CheckBox checkBox, ConstraintLayout layoutFirst,
      ConstraintLayout layoutSecond, ConstraintLayout layoutThird, FrameLayout frameContainer,
      AppCompatTextView textSecondary, AppCompatTextView textTertiary, Guideline guideline,
      TextView textLabel, AppCompatImageView imageFourth, AppCompatImageView imageFifth,
      AppCompatImageView imageSixth, AppCompatButton buttonFifth, AppCompatImageView imageSeventh,
      AppCompatImageView imageEighth, ImageView iconFirst, ImageView iconSecond, ImageView iconThird,
      ImageView iconFourth, ImageView iconFifth, ImageView iconSixth, ImageView iconSeventh,
      ImageView iconEighth, ImageView iconNinth, ImageView iconTenth, ImageView iconEleventh,
      ImageView iconTwelfth, ImageView iconThirteenth, ImageView iconFourteenth,
      ImageView iconFifteenth, ImageView iconSixteenth, ImageView iconSeventeenth,
      ImageView iconEighteenth, ImageView iconNineteenth, ImageView iconTwentieth,
      AppCompatTextView labelFirst, AppCompatTextView labelSecond, AppCompatTextView labelThird,
      AppCompatTextView labelFourth, AppCompatTextView labelFifth, AppCompatTextView labelSixth,
      AppCompatTextView labelSeventh, AppCompatTextView labelEighth, AppCompatTextView labelNinth,
      AppCompatTextView labelTenth, AppCompatImageView badgeFirst, AppCompatImageView badgeSecond,
      AppCompatImageView badgeThird, View dividerFirst, FrameLayout frameSecondary,
      ConstraintLayout layoutFourth, TextView textCaption, LinearLayout linearContainer,
      AppCompatImageView arrowFirst, AppCompatImageView arrowSecond, TextView textFooter,
      ConstraintLayout layoutFifth, AppCompatTextView textAuxFirst, AppCompatTextView textAuxSecond,
      TextView textAuxThird, TextView textAuxFourth, TextView textAuxFifth,
      AppCompatTextView valueFirst, AppCompatTextView valueSecond, AppCompatTextView valueThird,
      AppCompatTextView valueFourth, AppCompatTextView valueFifth, AppCompatTextView valueSixth,
      AppCompatTextView valueSeventh, AppCompatImageView markFirst, AppCompatImageView markSecond,
      AppCompatTextView valueEighth, AppCompatImageView markThird, AppCompatImageView markFourth,
      AppCompatImageView markFifth, AppCompatImageView markSixth, AppCompatTextView textNinth,
      AppCompatTextView textTenth, AppCompatImageView markSeventh, AppCompatTextView textEleventh,
      View dividerSecond, View dividerThird, View dividerFourth, CheckBox checkBoxSecond,
      AppCompatTextView textTwelfth, AppCompatTextView textThirteenth) {
    // The super call must run first, as Java requires. It gives ViewDataBinding the binding
    // component, the root view of the layout and _localFieldCount, the number of observable local
    // fields it should track.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment stores exactly the reference passed in, with no null check, so a null
    // argument leaves that field null for the binding's lifetime.
    this.progressFirst = progressFirst;
    this.progressSecond = progressSecond;
    this.progressThird = progressThird;
    this.progressFourth = progressFourth;
    this.titleText = titleText;
    this.textPrimary = textPrimary;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.buttonFourth = buttonFourth;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.checkBox = checkBox;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.frameContainer = frameContainer;
    this.textSecondary = textSecondary;
    this.textTertiary = textTertiary;
    this.guideline = guideline;
    this.textLabel = textLabel;
    this.imageFourth = imageFourth;
    this.imageFifth = imageFifth;
    this.imageSixth = imageSixth;
    this.buttonFifth = buttonFifth;
    this.imageSeventh = imageSeventh;
    this.imageEighth = imageEighth;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.iconNinth = iconNinth;
    this.iconTenth = iconTenth;
    this.iconEleventh = iconEleventh;
    this.iconTwelfth = iconTwelfth;
    this.iconThirteenth = iconThirteenth;
    this.iconFourteenth = iconFourteenth;
    this.iconFifteenth = iconFifteenth;
    this.iconSixteenth = iconSixteenth;
    this.iconSeventeenth = iconSeventeenth;
    this.iconEighteenth = iconEighteenth;
    this.iconNineteenth = iconNineteenth;
    this.iconTwentieth = iconTwentieth;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
    this.labelSeventh = labelSeventh;
    this.labelEighth = labelEighth;
    this.labelNinth = labelNinth;
    this.labelTenth = labelTenth;
    this.badgeFirst = badgeFirst;
    this.badgeSecond = badgeSecond;
    this.badgeThird = badgeThird;
    this.dividerFirst = dividerFirst;
    this.frameSecondary = frameSecondary;
    this.layoutFourth = layoutFourth;
    this.textCaption = textCaption;
    this.linearContainer = linearContainer;
    this.arrowFirst = arrowFirst;
    this.arrowSecond = arrowSecond;
    this.textFooter = textFooter;
    this.layoutFifth = layoutFifth;
    this.textAuxFirst = textAuxFirst;
    this.textAuxSecond = textAuxSecond;
    this.textAuxThird = textAuxThird;
    this.textAuxFourth = textAuxFourth;
    this.textAuxFifth = textAuxFifth;
    this.valueFirst = valueFirst;
    this.valueSecond = valueSecond;
    this.valueThird = valueThird;
    this.valueFourth = valueFourth;
    this.valueFifth = valueFifth;
    this.valueSixth = valueSixth;
    this.valueSeventh = valueSeventh;
    this.markFirst = markFirst;
    this.markSecond = markSecond;
    this.valueEighth = valueEighth;
    this.markThird = markThird;
    this.markFourth = markFourth;
    this.markFifth = markFifth;
    this.markSixth = markSixth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.markSeventh = markSeventh;
    this.textEleventh = textEleventh;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.dividerFourth = dividerFourth;
    this.checkBoxSecond = checkBoxSecond;
    this.textTwelfth = textTwelfth;
    this.textThirteenth = textThirteenth;
  }
}

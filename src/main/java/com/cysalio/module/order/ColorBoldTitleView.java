package com.cysalio.module.order;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorBoldTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView {

  public ColorBoldTitleView(Context context) {
    super(context);
  }

  /**
   * Blends the text colour from mSelectedColor at percent 0 to mNormalColor at percent 1.
   * onEnter runs the same blend in reverse.
   */
  @Override public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
    setTextColor(ArgbEvaluatorHolder.eval(percent, mSelectedColor, mNormalColor));
  }

  @Override public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    setTextColor(ArgbEvaluatorHolder.eval(percent, mNormalColor, mSelectedColor));
  }

  /**
   * The typeface switches at once with no blend: bold here, the default in onDeselected.
   */
  @Override public void onSelected(int index, int totalCount) {
    setTypeface(Typeface.DEFAULT_BOLD);
  }

  @Override public void onDeselected(int index, int totalCount) {
    setTypeface(Typeface.DEFAULT);
  }
}

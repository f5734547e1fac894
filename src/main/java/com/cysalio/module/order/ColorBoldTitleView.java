package com.cysalio.module.order;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorBoldTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b {

  public ColorBoldTitleView(Context context) {
    super(context);
  }

  /**
   * Blends the text colour from a_4 at percent 0 to b_3 at percent 1. The b overload runs the same
   * blend in reverse.
   */
  @Override public void a(int index, int totalCount, float percent, boolean leftToRight) {
    setTextColor(ArgbEvaluatorHolder.eval(percent, a_4, b_3));
  }

  @Override public void b(int index, int totalCount, float percent, boolean leftToRight) {
    setTextColor(ArgbEvaluatorHolder.eval(percent, b_3, a_4));
  }

  /**
   * The typeface switches at once with no blend: bold here, the default in b.
   */
  @Override public void a(int index, int totalCount) {
    setTypeface(Typeface.DEFAULT_BOLD);
  }

  @Override public void b(int index, int totalCount) {
    setTypeface(Typeface.DEFAULT);
  }
}

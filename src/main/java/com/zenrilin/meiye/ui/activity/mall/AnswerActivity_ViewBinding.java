/*
 * Connects an AnswerActivity to its layout's views and later disconnects them. The constructor
 * stores the title, the radio group, the four answer buttons and the root layout in the activity's
 * fields. Clicks on the back row and the submit button go to operate, which tells them apart by
 * view id. Those two views are kept here only so unbind can remove their listeners. unbind may run
 * once, and later calls throw.
 */
package com.zenrilin.meiye.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class AnswerActivity_ViewBinding implements Unbinder {
  private AnswerActivity target;

  private View viewTbrBack;

  private View viewAnswerSubmit;

  @UiThread
  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    target.tv_answer_title = Utils.findRequiredViewAsType(source, R.id.tv_answer_title, "field 'tv_answer_title'", TextView.class);
    target.rg_answer = Utils.findRequiredViewAsType(source, R.id.rg_answer, "field 'rg_answer'", RadioGroup.class);
    target.rb_answer_a = Utils.findRequiredViewAsType(source, R.id.rb_answer_a, "field 'rb_answer_a'", RadioButton.class);
    target.rb_answer_b = Utils.findRequiredViewAsType(source, R.id.rb_answer_b, "field 'rb_answer_b'", RadioButton.class);
    target.rb_answer_c = Utils.findRequiredViewAsType(source, R.id.rb_answer_c, "field 'rb_answer_c'", RadioButton.class);
    target.rb_answer_d = Utils.findRequiredViewAsType(source, R.id.rb_answer_d, "field 'rb_answer_d'", RadioButton.class);
    target.activity_answer = Utils.findRequiredViewAsType(source, R.id.activity_answer, "field 'activity_answer'", LinearLayout.class);
    // The back row and the submit button have no fields on the activity; they are found only to
    // receive clicks.
    view = Utils.findRequiredView(source, R.id.tbr_back, "method 'operate'");
    viewTbrBack = view;
    // The debouncing listener keeps a rapid double tap from reaching operate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_submit, "method 'operate'");
    viewAnswerSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null at once; the local copy is used for the rest of the cleanup, and a repeat call
    // throws above.
    this.target = null;

    target.tv_answer_title = null;
    target.rg_answer = null;
    target.rb_answer_a = null;
    target.rb_answer_b = null;
    target.rb_answer_c = null;
    target.rb_answer_d = null;
    target.activity_answer = null;

    // Detaching the listeners releases their hold on the activity.
    viewTbrBack.setOnClickListener(null);
    viewTbrBack = null;
    viewAnswerSubmit.setOnClickListener(null);
    viewAnswerSubmit = null;
  }
}

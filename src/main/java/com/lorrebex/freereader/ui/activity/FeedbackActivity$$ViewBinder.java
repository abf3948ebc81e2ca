/*
 * Binds FeedbackActivity's views by id. Each required view is found in source, cast to its field's
 * type and stored on target. The three question headers, the five problem options and the submit
 * button get a DebouncingOnClickListener that forwards to onViewClicked. unbind nulls all twelve
 * fields set here. The submit button is never stored in a field, so unbind has nothing to clear
 * for it.
 */
package com.lorrebex.freereader.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrebex.freereader.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it holds a view only until the next
    // findRequiredView.
    View view;
    // findRequiredView throws if the id is missing from the layout, using this description in the
    // error, so a renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.text_question01, "field 'textQuestion01' and method 'onViewClicked'");
    // castView casts to the field's declared type, here TextView; a layout whose widget has
    // another type fails here.
    target.textQuestion01 = finder.castView(view, R.id.text_question01, "field 'textQuestion01'");
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and onViewClicked switches on its id to tell the nine
        // clickable views apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_question02, "field 'textQuestion02' and method 'onViewClicked'");
    target.textQuestion02 = finder.castView(view, R.id.text_question02, "field 'textQuestion02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_question03, "field 'textQuestion03' and method 'onViewClicked'");
    target.textQuestion03 = finder.castView(view, R.id.text_question03, "field 'textQuestion03'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five problem options share the same onViewClicked, which treats them as a single choice.
    view = finder.findRequiredView(source, R.id.text_problem_01, "field 'textProblem01' and method 'onViewClicked'");
    target.textProblem01 = finder.castView(view, R.id.text_problem_01, "field 'textProblem01'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_problem_02, "field 'textProblem02' and method 'onViewClicked'");
    target.textProblem02 = finder.castView(view, R.id.text_problem_02, "field 'textProblem02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_problem_03, "field 'textProblem03' and method 'onViewClicked'");
    target.textProblem03 = finder.castView(view, R.id.text_problem_03, "field 'textProblem03'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_problem_04, "field 'textProblem04' and method 'onViewClicked'");
    target.textProblem04 = finder.castView(view, R.id.text_problem_04, "field 'textProblem04'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_problem_05, "field 'textProblem05' and method 'onViewClicked'");
    target.textProblem05 = finder.castView(view, R.id.text_problem_05, "field 'textProblem05'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The suggestion box is bound as a field only; no listener is attached, and its text is read
    // only at submit time.
    view = finder.findRequiredView(source, R.id.edit_suggest, "field 'etSuggest'");
    target.etSuggest = finder.castView(view, R.id.edit_suggest, "field 'etSuggest'");
    // The tvQuestion fields are LinearLayout panels; castView infers that type from the field
    // being assigned.
    view = finder.findRequiredView(source, R.id.tvQuestion01, "field 'tvQuestion01'");
    target.tvQuestion01 = finder.castView(view, R.id.tvQuestion01, "field 'tvQuestion01'");
    view = finder.findRequiredView(source, R.id.tvQuestion02, "field 'tvQuestion02'");
    target.tvQuestion02 = finder.castView(view, R.id.tvQuestion02, "field 'tvQuestion02'");
    view = finder.findRequiredView(source, R.id.tvQuestion03, "field 'tvQuestion03'");
    target.tvQuestion03 = finder.castView(view, R.id.tvQuestion03, "field 'tvQuestion03'");
    // The submit button gets a click listener but no field, because the activity only reacts to
    // its clicks.
    view = finder.findRequiredView(source, R.id.btn_submit_content, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the field references; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.textQuestion01 = null;
    target.textQuestion02 = null;
    target.textQuestion03 = null;
    target.textProblem01 = null;
    target.textProblem02 = null;
    target.textProblem03 = null;
    target.textProblem04 = null;
    target.textProblem05 = null;
    target.etSuggest = null;
    target.tvQuestion01 = null;
    target.tvQuestion02 = null;
    target.tvQuestion03 = null;
  }
}

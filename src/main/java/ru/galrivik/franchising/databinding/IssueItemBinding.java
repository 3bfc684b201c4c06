/*
 * Gives typed access to the issue_item layout through five view fields, which the constructor
 * fills from the subclass after it finds them by id. Callers create it with an inflate overload or
 * wrap an existing view with bind, and each path passes R.layout.issue_item to ViewDataBinding.
 * The layout takes no variables, so the binding only holds views. IssueReviewItemBinding also
 * keeps one of these for the issue_item layout it includes.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the issue_item layout. It exposes the views the code uses, by id; the layout has no
 * variables.
 */
public abstract class IssueItemBinding extends ViewDataBinding {
  /**
   * These view fields are final and set once in the constructor. IssueItemBindingImpl passes
   * bindings[1] through bindings[5] in declaration order, so btnFav comes from slot 1 and
   * titleIssue from slot 5.
   */
  @NonNull
  public final AppCompatImageView btnFav;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView invest;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView titleIssue;

  /**
   * The subclass casts each slot to the type of the parameter it fills, so slot order and
   * parameter order must change together. Otherwise a cast fails with ClassCastException.
   */
  protected IssueItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView btnFav, TextView category, TextView invest, ImageView logo, TextView titleIssue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFav = btnFav;
    this.category = category;
    this.invest = invest;
    this.logo = logo;
    this.titleIssue = titleIssue;
  }

  @NonNull
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IssueItemBinding>inflateInternal(inflater, R.layout.issue_item, root, attachToRoot, component);
  }

  @NonNull
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root view to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IssueItemBinding>inflateInternal(inflater, R.layout.issue_item, null, false, component);
  }

  public static IssueItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IssueItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (IssueItemBinding)bind(component, view, R.layout.issue_item);
  }
}

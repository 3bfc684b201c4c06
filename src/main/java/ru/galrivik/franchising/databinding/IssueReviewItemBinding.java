/*
 * Gives typed access to the issue_review_item layout: five views found by id, plus a child
 * IssueItemBinding for the issue_item layout it includes. The constructor links that child with
 * setContainedBinding, so a rebind the child requests is routed through this binding.
 * IssueReviewItemBindingImpl forwards invalidateAll, hasPendingBindings, lifecycle owner changes
 * and executeBindings to the child. Creation goes through the inflate overloads or through bind
 * with R.layout.issue_review_item.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;

/**
 * Binding for the issue_review_item layout. It exposes the views the code uses, by id; the layout
 * has no variables.
 */
public abstract class IssueReviewItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView authorPhoto;

  /**
   * Typed as plain View, so callers must cast it to reach the methods of its actual widget class.
   */
  @NonNull
  public final View card;

  /**
   * Binding of the included issue_item layout.
   */
  @NonNull
  public final IssueItemBinding item;

  @NonNull
  public final TextView review;

  @NonNull
  public final TextView reviewHeader;

  /**
   * IssueReviewItemBindingImpl passes 1 for _localFieldCount, the one listener slot the child
   * binding uses, and hands the child in from bindings[4].
   */
  protected IssueReviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView authorName, ImageView authorPhoto, View card, IssueItemBinding item, TextView review, TextView reviewHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.authorPhoto = authorPhoto;
    this.card = card;
    this.item = item;
    // Must come after the assignment above. It makes this binding the child's container, so the
    // child's requestRebind defers to this binding instead of scheduling its own pass.
    setContainedBinding(this.item);
    this.review = review;
    this.reviewHeader = reviewHeader;
  }

  @NonNull
  public static IssueReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IssueReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IssueReviewItemBinding>inflateInternal(inflater, R.layout.issue_review_item, root, attachToRoot, component);
  }

  @NonNull
  public static IssueReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IssueReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the view comes back with no parent.
    return ViewDataBinding.<IssueReviewItemBinding>inflateInternal(inflater, R.layout.issue_review_item, null, false, component);
  }

  public static IssueReviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IssueReviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (IssueReviewItemBinding)bind(component, view, R.layout.issue_review_item);
  }
}

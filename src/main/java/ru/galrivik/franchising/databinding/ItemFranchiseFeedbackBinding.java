/*
 * Gives typed access to the item_franchise_feedback layout and holds nine views found by id, named
 * for user and franchise details. ItemFranchiseFeedbackBindingImpl maps the ids to slots 1 through
 * 9, with slot 0 as the root, and passes the views to the constructor in that slot order. The
 * inflate overloads and bind all reach ViewDataBinding with R.layout.item_franchise_feedback. The
 * layout takes no variables, so the binding only hands out views.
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
 * Binding for the item_franchise_feedback layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class ItemFranchiseFeedbackBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is set once in the constructor. feedsAvatar comes
   * from slot 1 and feedsUserName from slot 9.
   */
  @NonNull
  public final ImageView feedsAvatar;

  @NonNull
  public final TextView feedsFrCategory;

  @NonNull
  public final TextView feedsFrCost;

  /**
   * Typed as View, like feedsUserCity below, so callers must cast it before using any
   * widget-specific methods.
   */
  @NonNull
  public final View feedsFrLike;

  @NonNull
  public final ImageView feedsFrLogo;

  @NonNull
  public final TextView feedsFrName;

  @NonNull
  public final TextView feedsName;

  @NonNull
  public final View feedsUserCity;

  @NonNull
  public final TextView feedsUserName;

  /**
   * The subclass casts each slot to the matching parameter's type, so reordering the parameters
   * means reordering the slots too. _localFieldCount is 0 because no observable field is watched.
   */
  protected ItemFranchiseFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView feedsAvatar, TextView feedsFrCategory, TextView feedsFrCost, View feedsFrLike, ImageView feedsFrLogo, TextView feedsFrName, TextView feedsName, View feedsUserCity, TextView feedsUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedsAvatar = feedsAvatar;
    this.feedsFrCategory = feedsFrCategory;
    this.feedsFrCost = feedsFrCost;
    this.feedsFrLike = feedsFrLike;
    this.feedsFrLogo = feedsFrLogo;
    this.feedsFrName = feedsFrName;
    this.feedsName = feedsName;
    this.feedsUserCity = feedsUserCity;
    this.feedsUserName = feedsUserName;
  }

  @NonNull
  public static ItemFranchiseFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFranchiseFeedbackBinding>inflateInternal(inflater, R.layout.item_franchise_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFranchiseFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFranchiseFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, giving a view with no parent that the caller attaches.
    return ViewDataBinding.<ItemFranchiseFeedbackBinding>inflateInternal(inflater, R.layout.item_franchise_feedback, null, false, component);
  }

  public static ItemFranchiseFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFranchiseFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from this layout instead of inflating a new one.
    return (ItemFranchiseFeedbackBinding)bind(component, view, R.layout.item_franchise_feedback);
  }
}

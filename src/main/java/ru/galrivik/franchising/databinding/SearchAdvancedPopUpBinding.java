/*
 * A typed holder for the search_advanced_pop_up layout. It exposes the category and investment
 * spinners, the loading indicator, a label and the root layout as public final fields, plus one
 * bindable isVisible flag. Static inflate and bind methods resolve the layout through
 * ViewDataBinding and return a concrete subclass, which implements setIsVisible and applies the
 * flag to the root view.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.ui.TextViewFont;

public abstract class SearchAdvancedPopUpBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingCats;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Spinner spinnerCat;

  @NonNull
  public final Spinner spinnerInvest;

  @NonNull
  public final TextViewFont tvCat;

  /**
   * Holds the ObservableBoolean last passed to setIsVisible, or null before one is bound. The
   * parent binding of recycler_list_with_filter passes its expanded value here.
   */
  @Bindable
  protected ObservableBoolean mIsVisible;

  /**
   * _localFieldCount goes to the base class as the number of observable slots the subclass may
   * register.
   */
  protected SearchAdvancedPopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingCats, RelativeLayout rootView, Spinner spinnerCat, Spinner spinnerInvest,
      TextViewFont tvCat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingCats = loadingCats;
    this.rootView = rootView;
    this.spinnerCat = spinnerCat;
    this.spinnerInvest = spinnerInvest;
    this.tvCat = tvCat;
  }

  /**
   * Implemented by the subclass, which observes the passed object so that later flips of its value
   * update the panel.
   */
  public abstract void setIsVisible(@Nullable ObservableBoolean isVisible);

  @Nullable
  public ObservableBoolean getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static SearchAdvancedPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component. The three-argument inflate calls
   * it with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static SearchAdvancedPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchAdvancedPopUpBinding>inflateInternal(inflater, R.layout.search_advanced_pop_up, root, attachToRoot, component);
  }

  @NonNull
  public static SearchAdvancedPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchAdvancedPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds getRoot() to a hierarchy itself.
    return ViewDataBinding.<SearchAdvancedPopUpBinding>inflateInternal(inflater, R.layout.search_advanced_pop_up, null, false, component);
  }

  public static SearchAdvancedPopUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from the search_advanced_pop_up layout for the cast to this binding type to
   * hold.
   */
  @Deprecated
  public static SearchAdvancedPopUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchAdvancedPopUpBinding)bind(component, view, R.layout.search_advanced_pop_up);
  }
}

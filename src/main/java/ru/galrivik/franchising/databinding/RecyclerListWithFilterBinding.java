/*
 * A typed holder for the recycler_list_with_filter layout. Public final fields expose its views,
 * including the nested SearchAdvancedPopUpBinding for the included filter panel, and three
 * bindable variables feed the layout. Callers get an instance through the static inflate or bind
 * methods, which resolve the layout through ViewDataBinding and return a concrete subclass. That
 * subclass implements the abstract setters and pushes their values into the views. Each getter
 * reads the protected field that its setter fills.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.Sections;
import ru.galrivik.franchising.ui.TextViewFont;

public abstract class RecyclerListWithFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowFilter;

  @NonNull
  public final RelativeLayout filterTitle;

  @NonNull
  public final SearchAdvancedPopUpBinding filters;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextViewFont tvFilter;

  /**
   * Holds the ObservableBoolean last passed to setExpanded. It is null until one is bound, and
   * getExpanded returns it as is.
   */
  @Bindable
  protected ObservableBoolean mExpanded;

  @Bindable
  protected ObservableBoolean mScrolledDown;

  @Bindable
  protected Sections mCategories;

  /**
   * The views arrive already located by the subclass. _localFieldCount goes to the base class as
   * the number of observable slots the subclass may register.
   */
  protected RecyclerListWithFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowFilter, RelativeLayout filterTitle, SearchAdvancedPopUpBinding filters,
      RecyclerView recyclerView, RelativeLayout rootView, TextViewFont tvFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowFilter = arrowFilter;
    this.filterTitle = filterTitle;
    this.filters = filters;
    // Registers the included panel's binding as a child of this one, so rebind requests raised
    // inside the panel go through this parent.
    setContainedBinding(this.filters);
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.tvFilter = tvFilter;
  }

  /**
   * Implemented by the subclass, which also observes the passed object so that later changes to
   * its value schedule a rebind.
   */
  public abstract void setExpanded(@Nullable ObservableBoolean expanded);

  @Nullable
  public ObservableBoolean getExpanded() {
    return mExpanded;
  }

  public abstract void setScrolledDown(@Nullable ObservableBoolean scrolledDown);

  @Nullable
  public ObservableBoolean getScrolledDown() {
    return mScrolledDown;
  }

  public abstract void setCategories(@Nullable Sections categories);

  @Nullable
  public Sections getCategories() {
    return mCategories;
  }

  @NonNull
  public static RecyclerListWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit binding component. The three-argument inflate
   * delegates here with DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static RecyclerListWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerListWithFilterBinding>inflateInternal(inflater, R.layout.recycler_list_with_filter, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerListWithFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerListWithFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<RecyclerListWithFilterBinding>inflateInternal(inflater, R.layout.recycler_list_with_filter, null, false, component);
  }

  /**
   * Wraps a view already inflated from recycler_list_with_filter instead of inflating a new one.
   */
  public static RecyclerListWithFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerListWithFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerListWithFilterBinding)bind(component, view, R.layout.recycler_list_with_filter);
  }
}

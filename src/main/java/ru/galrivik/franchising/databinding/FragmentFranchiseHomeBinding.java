/*
 * Holds typed references to ten views of the home fragment's layout and offers static ways to get
 * an instance, either by inflating that layout or by attaching to a view already inflated from it.
 * Every inflate and bind overload ends in a ViewDataBinding helper called with
 * R.layout.fragment_franchise_home. The shorter forms fill in DataBindingUtil's default component.
 * A concrete subclass supplies the views through the protected constructor, so callers read them
 * from final fields instead of searching the view tree.
 */
package ru.galrivik.franchising.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import ru.galrivik.franchising.R;

/**
 * Binding for the fragment_franchise_home layout. It exposes the views the code uses, by id; the
 * layout has no variables.
 */
public abstract class FragmentFranchiseHomeBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup AwardsChipGroup;

  @NonNull
  public final RecyclerView catalogCategoryList;

  @NonNull
  public final RecyclerView feedsList;

  @NonNull
  public final View feedsMore;

  @NonNull
  public final View llMain;

  @NonNull
  public final View llPreloader;

  @NonNull
  public final View resultMore;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final RecyclerView rvShowCase;

  @NonNull
  public final View scroll;

  /**
   * The parameter order is the contract with the subclass, which passes mapped slots 1 to 10 in
   * exactly this order. Reordering the parameters on only one side would put a view into the wrong
   * field.
   */
  protected FragmentFranchiseHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ChipGroup AwardsChipGroup, RecyclerView catalogCategoryList, RecyclerView feedsList, View feedsMore, View llMain, View llPreloader, View resultMore, RecyclerView rvSections, RecyclerView rvShowCase, View scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.AwardsChipGroup = AwardsChipGroup;
    this.catalogCategoryList = catalogCategoryList;
    this.feedsList = feedsList;
    this.feedsMore = feedsMore;
    this.llMain = llMain;
    this.llPreloader = llPreloader;
    this.resultMore = resultMore;
    this.rvSections = rvSections;
    this.rvShowCase = rvShowCase;
    this.scroll = scroll;
  }

  /**
   * When a parent is given as root and attachToRoot is false, LayoutInflater resolves the root
   * view's layout attributes against that parent but does not add the view to it. A RecyclerView
   * adapter or a fragment's view creation needs exactly this.
   */
  @NonNull
  public static FragmentFranchiseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFranchiseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFranchiseHomeBinding>inflateInternal(inflater, R.layout.fragment_franchise_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so LayoutInflater drops the layout attributes on the XML root. The
   * view gets new layout parameters from whichever container it is later added to.
   */
  @NonNull
  public static FragmentFranchiseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFranchiseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFranchiseHomeBinding>inflateInternal(inflater, R.layout.fragment_franchise_home, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one. The
   * layout id is passed along so the matching binding class is chosen.
   */
  public static FragmentFranchiseHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFranchiseHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFranchiseHomeBinding)bind(component, view, R.layout.fragment_franchise_home);
  }
}

/*
 * Maps Android layout resource ids to data-binding classes so the data-binding runtime can build a
 * binding object for an inflated view. INTERNAL_LAYOUT_ID_LOOKUP first turns a layout resource id
 * into a local number from 1 to 20. getDataBinder then switches on that number and compares the
 * root view's tag string to choose the binding class, including a landscape variant for one
 * layout. getLayoutId works in the other direction, from tag string to resource id, and
 * convertBrIdToString turns a bindable-property id into its name. collectDependencies adds the
 * base-adapters mapper so the runtime can consult it as well.
 */
package ru.galrivik.franchising;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.galrivik.franchising.databinding.ActivityFranchiseResultNewBindingImpl;
import ru.galrivik.franchising.databinding.ActivityFranchiseSubCategoryBindingImpl;
import ru.galrivik.franchising.databinding.FrTabsBindingImpl;
import ru.galrivik.franchising.databinding.FragmentFranchiseHomeBindingImpl;
import ru.galrivik.franchising.databinding.FragmentFranchiseMainBindingImpl;
import ru.galrivik.franchising.databinding.FranchiseNewCatalogCategoryListItemBindingImpl;
import ru.galrivik.franchising.databinding.FranchiseNewCatalogFeedsListBindingImpl;
import ru.galrivik.franchising.databinding.FranchiseNewCatalogFiltersBindingImpl;
import ru.galrivik.franchising.databinding.FranchiseNewResultSmallItemBindingImpl;
import ru.galrivik.franchising.databinding.IssueItemBindingImpl;
import ru.galrivik.franchising.databinding.IssueReviewItemBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseCategoryBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseFeedbackBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseNewBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseSaleBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseSectionsBindingImpl;
import ru.galrivik.franchising.databinding.ItemFranchiseShowCaseBindingImpl;
import ru.galrivik.franchising.databinding.RecyclerListBindingImpl;
import ru.galrivik.franchising.databinding.RecyclerListWithFilterBindingImpl;
import ru.galrivik.franchising.databinding.SearchAdvancedPopUpBindingImpl;
import ru.galrivik.franchising.databinding.SearchAdvancedPopUpBindingLandImpl;

/**
 * Each layout handled here is keyed twice: by resource id in INTERNAL_LAYOUT_ID_LOOKUP and by tag
 * string in InnerLayoutIdLookup. Adding a layout therefore means adding a LAYOUT_ constant, an
 * entry in both tables and a case in the switch of getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYFRANCHISERESULTNEW = 1;

  private static final int LAYOUT_ACTIVITYFRANCHISESUBCATEGORY = 2;

  private static final int LAYOUT_FRTABS = 3;

  private static final int LAYOUT_FRAGMENTFRANCHISEHOME = 4;

  private static final int LAYOUT_FRAGMENTFRANCHISEMAIN = 5;

  private static final int LAYOUT_FRANCHISENEWCATALOGCATEGORYLISTITEM = 6;

  private static final int LAYOUT_FRANCHISENEWCATALOGFEEDSLIST = 7;

  private static final int LAYOUT_FRANCHISENEWCATALOGFILTERS = 8;

  private static final int LAYOUT_FRANCHISENEWRESULTSMALLITEM = 9;

  private static final int LAYOUT_ISSUEITEM = 10;

  private static final int LAYOUT_ISSUEREVIEWITEM = 11;

  private static final int LAYOUT_ITEMFRANCHISECATEGORY = 12;

  private static final int LAYOUT_ITEMFRANCHISEFEEDBACK = 13;

  private static final int LAYOUT_ITEMFRANCHISENEW = 14;

  private static final int LAYOUT_ITEMFRANCHISESALE = 15;

  private static final int LAYOUT_ITEMFRANCHISESECTIONS = 16;

  private static final int LAYOUT_ITEMFRANCHISESHOWCASE = 17;

  private static final int LAYOUT_RECYCLERLIST = 18;

  private static final int LAYOUT_RECYCLERLISTWITHFILTER = 19;

  private static final int LAYOUT_SEARCHADVANCEDPOPUP = 20;

  /**
   * The initial capacity of 20 matches the twenty layouts put in the static block below. It is
   * only a sizing hint, and the array grows if more entries are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Filled once when the class loads. R.layout ids are large, arbitrary ints, so they are mapped
    // onto the dense range 1 to 20 that the switch cases use.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_franchise_result_new, LAYOUT_ACTIVITYFRANCHISERESULTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_franchise_sub_category, LAYOUT_ACTIVITYFRANCHISESUBCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fr_tabs, LAYOUT_FRTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_franchise_home, LAYOUT_FRAGMENTFRANCHISEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_franchise_main, LAYOUT_FRAGMENTFRANCHISEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.franchise_new_catalog_category_list_item, LAYOUT_FRANCHISENEWCATALOGCATEGORYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.franchise_new_catalog_feeds_list, LAYOUT_FRANCHISENEWCATALOGFEEDSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.franchise_new_catalog_filters, LAYOUT_FRANCHISENEWCATALOGFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.franchise_new_result_small_item, LAYOUT_FRANCHISENEWRESULTSMALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issue_item, LAYOUT_ISSUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.issue_review_item, LAYOUT_ISSUEREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_category, LAYOUT_ITEMFRANCHISECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_feedback, LAYOUT_ITEMFRANCHISEFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_new, LAYOUT_ITEMFRANCHISENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_sale, LAYOUT_ITEMFRANCHISESALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_sections, LAYOUT_ITEMFRANCHISESECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_franchise_show_case, LAYOUT_ITEMFRANCHISESHOWCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_list, LAYOUT_RECYCLERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_list_with_filter, LAYOUT_RECYCLERLISTWITHFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_advanced_pop_up, LAYOUT_SEARCHADVANCEDPOPUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table yields 0. The method then skips the switch and returns
    // null rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout folder and file, for example "layout/issue_item_0",
      // and the switch compares it to pick the binding class. A null tag therefore throws instead
      // of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its own layout. Any other tag, such as one
      // from a different layout than layoutId claims, throws IllegalArgumentException with the
      // received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFRANCHISERESULTNEW: {
          // The comparison is String.equals on the tag object, so a tag that is not a String, or a
          // string that differs in any character, falls through to the throw below.
          if ("layout/activity_franchise_result_new_0".equals(tag)) {
            return new ActivityFranchiseResultNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_franchise_result_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRANCHISESUBCATEGORY: {
          if ("layout/activity_franchise_sub_category_0".equals(tag)) {
            return new ActivityFranchiseSubCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_franchise_sub_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRTABS: {
          if ("layout/fr_tabs_0".equals(tag)) {
            return new FrTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fr_tabs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRANCHISEHOME: {
          if ("layout/fragment_franchise_home_0".equals(tag)) {
            return new FragmentFranchiseHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_franchise_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRANCHISEMAIN: {
          if ("layout/fragment_franchise_main_0".equals(tag)) {
            return new FragmentFranchiseMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_franchise_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRANCHISENEWCATALOGCATEGORYLISTITEM: {
          if ("layout/franchise_new_catalog_category_list_item_0".equals(tag)) {
            return new FranchiseNewCatalogCategoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for franchise_new_catalog_category_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRANCHISENEWCATALOGFEEDSLIST: {
          if ("layout/franchise_new_catalog_feeds_list_0".equals(tag)) {
            return new FranchiseNewCatalogFeedsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for franchise_new_catalog_feeds_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRANCHISENEWCATALOGFILTERS: {
          if ("layout/franchise_new_catalog_filters_0".equals(tag)) {
            return new FranchiseNewCatalogFiltersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for franchise_new_catalog_filters is invalid. Received: " + tag);
        }
        case  LAYOUT_FRANCHISENEWRESULTSMALLITEM: {
          if ("layout/franchise_new_result_small_item_0".equals(tag)) {
            return new FranchiseNewResultSmallItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for franchise_new_result_small_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ISSUEITEM: {
          if ("layout/issue_item_0".equals(tag)) {
            return new IssueItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for issue_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ISSUEREVIEWITEM: {
          if ("layout/issue_review_item_0".equals(tag)) {
            return new IssueReviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for issue_review_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISECATEGORY: {
          if ("layout/item_franchise_category_0".equals(tag)) {
            return new ItemFranchiseCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISEFEEDBACK: {
          if ("layout/item_franchise_feedback_0".equals(tag)) {
            return new ItemFranchiseFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISENEW: {
          if ("layout/item_franchise_new_0".equals(tag)) {
            return new ItemFranchiseNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISESALE: {
          if ("layout/item_franchise_sale_0".equals(tag)) {
            return new ItemFranchiseSaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_sale is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISESECTIONS: {
          if ("layout/item_franchise_sections_0".equals(tag)) {
            return new ItemFranchiseSectionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_sections is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFRANCHISESHOWCASE: {
          if ("layout/item_franchise_show_case_0".equals(tag)) {
            return new ItemFranchiseShowCaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_franchise_show_case is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERLIST: {
          if ("layout/recycler_list_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_list is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERLISTWITHFILTER: {
          if ("layout/recycler_list_with_filter_0".equals(tag)) {
            return new RecyclerListWithFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_list_with_filter is invalid. Received: " + tag);
        }
        // This is the only layout with two variants, and both share the same layout id. The tag
        // "layout-land/search_advanced_pop_up_0" selects SearchAdvancedPopUpBindingLandImpl, while
        // "layout/search_advanced_pop_up_0" selects SearchAdvancedPopUpBindingImpl.
        case  LAYOUT_SEARCHADVANCEDPOPUP: {
          if ("layout-land/search_advanced_pop_up_0".equals(tag)) {
            return new SearchAdvancedPopUpBindingLandImpl(component, view);
          }
          if ("layout/search_advanced_pop_up_0".equals(tag)) {
            return new SearchAdvancedPopUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_advanced_pop_up is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are absent from INTERNAL_LAYOUT_ID_LOOKUP. The table holds
    // only the values 1 to 20, and each of those cases either returns a binding or throws.
    return null;
  }

  /**
   * Overload for layouts whose inflation yields several root views. No case is defined in its
   * switch, so a known layout id with a tagged first view still returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout id whose first view has no tag
      // throws, just as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag string to layout resource id. A null or unknown tag gives 0, and both
   * search_advanced_pop_up tags give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its map is built on its first use here rather than
    // when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the property id up in InnerBrLookup. Ids outside 0 to 4 give null, because
   * SparseArray.get returns null for missing keys; for example, id 3 gives "isVisible".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry. Returning the base-adapters mapper lets its layouts
    // and property ids be resolved alongside this module's own.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from property id to name, with five entries numbered 0 to 4. convertBrIdToString returns
   * whatever name is stored under a number, so these ids must match the ids the bindings use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "categories");
      sKeys.put(2, "expanded");
      sKeys.put(3, "isVisible");
      sKeys.put(4, "scrolledDown");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 21 covers the twenty-one tag strings: one for each of the twenty layouts
     * plus the extra landscape tag for search_advanced_pop_up.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_franchise_result_new_0", R.layout.activity_franchise_result_new);
      sKeys.put("layout/activity_franchise_sub_category_0", R.layout.activity_franchise_sub_category);
      sKeys.put("layout/fr_tabs_0", R.layout.fr_tabs);
      sKeys.put("layout/fragment_franchise_home_0", R.layout.fragment_franchise_home);
      sKeys.put("layout/fragment_franchise_main_0", R.layout.fragment_franchise_main);
      sKeys.put("layout/franchise_new_catalog_category_list_item_0", R.layout.franchise_new_catalog_category_list_item);
      sKeys.put("layout/franchise_new_catalog_feeds_list_0", R.layout.franchise_new_catalog_feeds_list);
      sKeys.put("layout/franchise_new_catalog_filters_0", R.layout.franchise_new_catalog_filters);
      sKeys.put("layout/franchise_new_result_small_item_0", R.layout.franchise_new_result_small_item);
      sKeys.put("layout/issue_item_0", R.layout.issue_item);
      sKeys.put("layout/issue_review_item_0", R.layout.issue_review_item);
      sKeys.put("layout/item_franchise_category_0", R.layout.item_franchise_category);
      sKeys.put("layout/item_franchise_feedback_0", R.layout.item_franchise_feedback);
      sKeys.put("layout/item_franchise_new_0", R.layout.item_franchise_new);
      sKeys.put("layout/item_franchise_sale_0", R.layout.item_franchise_sale);
      sKeys.put("layout/item_franchise_sections_0", R.layout.item_franchise_sections);
      sKeys.put("layout/item_franchise_show_case_0", R.layout.item_franchise_show_case);
      sKeys.put("layout/recycler_list_0", R.layout.recycler_list);
      sKeys.put("layout/recycler_list_with_filter_0", R.layout.recycler_list_with_filter);
      sKeys.put("layout-land/search_advanced_pop_up_0", R.layout.search_advanced_pop_up);
      sKeys.put("layout/search_advanced_pop_up_0", R.layout.search_advanced_pop_up);
    }
  }
}

/*
 * Connects one layout, activity_subscription_product_list, to its generated binding class. A
 * static table turns the R.layout id into a small local constant. Each getDataBinder looks that
 * constant up, checks the root view's tag and builds the binding, or returns null when the layout
 * is not known here. collectDependencies lists the library's base adapters mapper as the one
 * dependency.
 */
package com.solvora.allelix;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivitySubscriptionProductListBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not
   * handled" and the "> 0" checks depend on it.
   */
  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONPRODUCTLIST = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_product_list, LAYOUT_ACTIVITYSUBSCRIPTIONPRODUCTLIST);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any layout id not put in the static block reads back as 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a tag is treated as an error here, not as a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSUBSCRIPTIONPRODUCTLIST: {
          // The tag must match this exact string; any other tag raises IllegalArgumentException
          // with the received tag in its message.
          if ("layout/activity_subscription_product_list_0".equals(tag)) {
            return new ActivitySubscriptionProductListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_product_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout is listed for the multi-view path, so a known layout with a tagged first view
      // still reaches return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}

/*
 * Resolves data binding classes for three call break layouts. A static table maps each layout
 * resource id to a local index from 1 to 3. getDataBinder looks up that index, requires the root
 * view's tag to equal the matching "layout/<name>_0" string, and builds the binding class for that
 * layout. getLayoutId turns such a tag back into the resource id, and collectDependencies adds the
 * library's base adapters mapper alongside this one.
 */
package com.ixbenex.games;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the call break layouts to their generated view bindings.
 */
public class CallBreakDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local indexes 1 to 3. A missing key reads as 0, so
   * index 0 is kept free to mean that the layout is not one of these three.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(com.ixbenex.games.R.layout.activity__call_break_score_board, 1);
    layoutIds.put(com.ixbenex.games.R.layout.activity_call_break__playing_screen, 2);
    layoutIds.put(com.ixbenex.games.R.layout.activity_call_break__result_screen, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout outside the table, id is 0, the whole block is skipped and the method returns
    // null.
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(id) {
        case  1: {
          // The tag must match exactly. The score board layout gives index 1, and only
          // "layout/activity__call_break_score_board_0" builds its binding; any other non-null tag
          // throws with the value received.
          if ("layout/activity__call_break_score_board_0".equals(tag)) {
            return new com.ixbenex.games.databinding.CallBreakScoreBoardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity__call_break_score_board is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_call_break__playing_screen_0".equals(tag)) {
            return new com.ixbenex.games.databinding.GameTableBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_break__playing_screen is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_call_break__result_screen_0".equals(tag)) {
            return new com.ixbenex.games.databinding.ResultScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_break__result_screen is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reads a root tag back to its layout id; tags of other layouts give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 here, because a switch on a null String would throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity__call_break_score_board_0":
        return com.ixbenex.games.R.layout.activity__call_break_score_board;
      case "layout/activity_call_break__playing_screen_0":
        return com.ixbenex.games.R.layout.activity_call_break__playing_screen;
      case "layout/activity_call_break__result_screen_0":
        return com.ixbenex.games.R.layout.activity_call_break__result_screen;
    }
    return 0;
  }

  /**
   * Names the binding variable ids the bindings notify: 1 is result, 2 is listener.
   */
  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case 0:
        return "_all";
      case 1:
        return "result";
      case 2:
        return "listener";
    }
    return null;
  }
}

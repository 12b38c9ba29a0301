/*
 * Shows a horizontally scrolling row of item views that behaves as a single-choice group. Callers
 * supply a factory that builds each item's view. addItem gives that view the item id and routes
 * its clicks back through this group. On a click the group first marks that item selected and all
 * others unselected, then scrolls it fully into view, then calls the item's own listener. The id
 * set in map_btn_listener doubles as the list of items that selection walks. initView, run by
 * every constructor, must bind llContainer and hsParent before any item is added.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmevia.app.camera.R;

import java.util.HashMap;
import java.util.Map;

public class HorizontalScrollCustomRadioGroup extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

  /**
   * One key per added item id; the value may be null. Its key set is what addItem checks for
   * duplicates and what both selection methods iterate.
   */
  private HashMap<Integer, OnClickListener> map_btn_listener = new HashMap<Integer, OnClickListener>();
  /**
   * Holds only the ids whose ItemInfo carried a non-null long-click listener.
   */
  private HashMap<Integer, OnLongClickListener> map_btn_long_click_listener = new HashMap<Integer, OnLongClickListener>();
  /**
   * Scroll position in pixels as tracked by setSelectedItem, which is the only place that changes
   * it.
   */
  private int scrollOffset = 0;

  @InjectView(R.id.ll_container) LinearLayout llContainer;
  @InjectView(R.id.hs_parent) HorizontalScrollView hsParent;

  public HorizontalScrollCustomRadioGroup(Context context) {
    this(context, null);
  }

  public HorizontalScrollCustomRadioGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalScrollCustomRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    View view = View.inflate(getContext(), R.layout.horizontal_scroll_custom_radio_group, this);
    ButterKnife.inject(this, view);

    hsParent.setSmoothScrollingEnabled(true);
  }

  public void addItem(IItemFactory item_factory, ItemInfo info) {
    // A repeated id is ignored outright. The id is registered before the factory runs, so it stays
    // registered even if the factory returns null.
    if (info != null && item_factory != null && !map_btn_listener.containsKey(info.item_id)) {
      map_btn_listener.put(info.item_id, info.item_click_listener);
      if(info.item_long_click_listener != null) {
        map_btn_long_click_listener.put(info.item_id, info.item_long_click_listener);
      }

      View v = item_factory.createItem(info);
      if (v != null) {
        // The view id is set to item_id so that onClick and findViewById can map the view back to
        // its entry.
        v.setId(info.item_id);
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);

        llContainer.addView(v);

        // This runs after addView so that setSelectedItem can find the new view inside
        // llContainer.
        if (info.item_selected) {
          setSelectedItem(info.item_id);
        }
      }
    }
  }

  public void clear() {
    llContainer.removeAllViews();
    map_btn_listener.clear();
    map_btn_long_click_listener.clear();
  }

  @Override public void onClick(View v) {
    int id = v.getId();

    // Selection is updated before the item's listener runs, so the listener already sees the new
    // getSelectedItem().
    setSelectedItem(id);

    if (map_btn_listener.containsKey(id)) {
      OnClickListener listener = map_btn_listener.get(id);

      if (listener != null) {
        listener.onClick(v);
      }
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Returns false when no long-click listener is registered, leaving the long press unconsumed.
    int id = v.getId();

    if (map_btn_long_click_listener.containsKey(id)) {
      OnLongClickListener listener = map_btn_long_click_listener.get(id);

      if (listener != null) {
        return listener.onLongClick(v);
      }
    }

    return false;
  }

  /**
   * An id that is not registered leaves every item unselected. Scroll example: offset 0, width
   * 300, item spanning 280–400 gives 300 < 400, so it scrolls by 100 and the offset becomes 100.
   * If an item spanning 50–150 is then selected, 400 is not below 150, but 100 > 50, so it scrolls
   * by -50 and the offset becomes 50.
   */
  public void setSelectedItem(int item_id) {

    for (Map.Entry<Integer, OnClickListener> entry : map_btn_listener.entrySet()) {
      int id = entry.getKey();

      View view = llContainer.findViewById(id);

      if (view != null) {
        view.setSelected(item_id == id);
        if (item_id == id) {
          // Scroll so the selected item is fully visible
          int hs_width = hsParent.getWidth();
          int item_right = view.getRight();
          int item_left = view.getLeft();

          if (scrollOffset + hs_width < item_right) {
            hsParent.smoothScrollBy(item_right - (scrollOffset + hs_width), 0);
            // Net effect: scrollOffset becomes item_right - hs_width, which puts the item's right
            // edge at the visible edge.
            scrollOffset += item_right - (scrollOffset + hs_width);
          } else if (scrollOffset > item_left) {
            hsParent.smoothScrollBy(item_left - scrollOffset, 0);
            // Net effect: scrollOffset becomes item_left.
            scrollOffset += item_left - scrollOffset;
          }
        }
      }
    }
  }

  /**
   * Returns the first selected id in HashMap iteration order, or -1 when no registered view is
   * selected.
   */
  public int getSelectedItem() {
    for (int item_id : map_btn_listener.keySet()) {
      View view = llContainer.findViewById(item_id);
      if (view != null && view.isSelected()) {
        return item_id;
      }
    }

    return -1;
  }

  /**
   * Returns any child with this id, selected or not, or null if there is none.
   */
  public View getSelectedViewById(int id) {
    return llContainer.findViewById(id);
  }

  /**
   * item_selected is read only once, when addItem adds the item.
   */
  public static class ItemInfo {
    public int item_id;
    public boolean item_selected;

    public OnClickListener item_click_listener;
    public OnLongClickListener item_long_click_listener;

    public ItemInfo(int item_id, boolean item_selected, OnClickListener click_listener, OnLongClickListener long_click_listener) {
      this.item_id = item_id;
      this.item_selected = item_selected;
      this.item_click_listener = click_listener;
      this.item_long_click_listener = long_click_listener;
    }
  }

  /**
   * The group overwrites the returned view's id and its click and long-click listeners after this
   * returns.
   */
  public interface IItemFactory {

    View createItem(ItemInfo item);
  }
}

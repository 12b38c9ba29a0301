package com.evmevia.app.cameravideo.img_editor.ui;

/**
 * Called with the clicked item's id and an untyped data object.
 */
public interface IMenuItemClickListener {

  /**
   * 某个菜单项被点击了
   * 
   * @param item_id 被点击的菜单项的id
   */
  void onItemClicked(int item_id, Object data);
}

/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no package registry
 * serves: an item with sub-items that BaseQuickAdapter.expand shows below it and collapse hides.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item in the tree, 0 for the top level. */
    int getLevel();
}

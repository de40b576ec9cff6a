/*
 * Holds a name and id shown as a list row whose multi-item view type is always 2.
 */
package com.torderix.yunshankeji.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 竖向一级标题
 */
public class ProblemEntity implements MultiItemEntity {
    public String name;
    public int id;

    public ProblemEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public int getItemType() {
        // Constant view type 2, which a multi-type adapter uses to choose this row's layout.
        return 2;
    }
}

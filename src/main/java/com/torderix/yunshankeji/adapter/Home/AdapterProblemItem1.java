/*
 * A second-level FAQ entry holding an answer's title and subtitle. It reports TYPE_LEVEL_1 and
 * level 1, and its child type is MultiItemEntity, with no children added here.
 */
package com.torderix.yunshankeji.adapter.Home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 常见问题的二级条目（答案）。它没有子条目，点击时 AdapterProblem 只切换它的展开状态。
 */
public class AdapterProblemItem1 extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    public String title;
    public String subTitle;

    public AdapterProblemItem1(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return AdapterProblem.TYPE_LEVEL_1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}

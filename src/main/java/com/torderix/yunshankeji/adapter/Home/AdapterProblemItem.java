/*
 * A first-level FAQ entry with a title and a subtitle. It reports TYPE_LEVEL_0 and level 0, so
 * AdapterProblem shows it as a question whose children are AdapterProblemItem1 answers.
 */
package com.torderix.yunshankeji.adapter.Home;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 常见问题的一级条目（问题），子条目是它的答案（AdapterProblemItem1），点击展开或收起。
 */
public class AdapterProblemItem extends AbstractExpandableItem<AdapterProblemItem1> implements MultiItemEntity {
    public String title;
    public String subTitle;

    public AdapterProblemItem(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return AdapterProblem.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

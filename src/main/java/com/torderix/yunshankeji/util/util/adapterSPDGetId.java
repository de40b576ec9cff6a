/*
 * Callback contract that receives the checked positions as a list of integers.
 */
package com.torderix.yunshankeji.util.util;

import java.util.List;

public interface adapterSPDGetId {
    public void getId(List<Integer> checkedPositionList);
}

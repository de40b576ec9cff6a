/*
 * Position queries for page end, last row and last column.
 */
package com.torderix.yunshankeji.util.util;

public interface PageDecorationLastJudge {
    boolean isPageLast(int pos); //是否一个View到底

    boolean isLastRow(int pos); //是否在最后一行

    boolean isLastColumn(int pos); //是否在最后一列
}

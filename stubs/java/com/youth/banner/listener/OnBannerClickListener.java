/*
 * Stand-in for the youth Banner library (com.youth.banner), an image carousel that no package
 * registry serves: told which picture was tapped, counting from 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** position counts from 1: the first picture is 1. */
    void OnBannerClick(int position);
}

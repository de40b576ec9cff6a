/*
 * Stand-in for the Baidu map SDK (not served by any registry): describes a text label at a point
 * (text, font size, colour). Setters chain.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {

    private String text;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;
    private LatLng position;

    public TextOptions() {
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay();
    }
}

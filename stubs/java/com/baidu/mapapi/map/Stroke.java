// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Stroke: outline width (pixels) and colour.
package com.baidu.mapapi.map;

public final class Stroke {

    final int strokeWidth;
    final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}

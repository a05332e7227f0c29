/*
 * Describes one tool entry as an int id, an int image resource id and a display name, with plain
 * getters and setters; both ints read 0 until set.
 */
package com.garteno.jxqz.module.home.mine;

/**
 * “我的”页面的一个工具入口：id 决定点击后去哪里，drawble 为图标资源 id，toolName 为名称。
 */
public class ToolsBean {

    private int id;
    private int drawble;
    private String toolName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
}

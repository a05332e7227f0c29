package com.garteno.jxqz.voice;

/**
 * Handler中的各个静态值
 */
public interface MainHandlerConstant {

    // UI事件初始化输入框文本
    public static final int PRINT = 0;

    // UI事件更改输入框中选中的文字
    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    // UI事件更改待合成框中选中的文字
    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    // 初始化成功的事件
    public static final int INIT_SUCCESS = 2;

}

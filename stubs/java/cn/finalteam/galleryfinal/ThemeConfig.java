// Stand-in for cn.finalteam.galleryfinal (pengjianbo GalleryFinal, not served by Maven):
// colours of the picker's preview screen: title bar background/text, and the confirm button's normal/pressed colours.
package cn.finalteam.galleryfinal;

import android.graphics.Color;

import java.io.Serializable;

public class ThemeConfig implements Serializable {
    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int fabNormalColor;
    private final int fabPressedColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        titleBarTextColor = builder.titleBarTextColor;
        fabNormalColor = builder.fabNormalColor;
        fabPressedColor = builder.fabPressedColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getFabNormalColor() {
        return fabNormalColor;
    }

    public int getFabPressedColor() {
        return fabPressedColor;
    }

    public static class Builder {
        private int titleBarBgColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int titleBarTextColor = Color.WHITE;
        private int fabNormalColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int fabPressedColor = Color.rgb(0x30, 0x3F, 0x9F);

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        /** The preview screen has only text in its title bar, so the icon colour is not used. */
        public Builder setTitleBarIconColor(int color) {
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNormalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        /** Photos are picked in the system picker, which has its own check marks. */
        public Builder setCheckNornalColor(int color) {
            return this;
        }

        /** Photos are picked in the system picker, which has its own check marks. */
        public Builder setCheckSelectedColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}

// Stand-in for net.lucode.hackware.magicindicator (hackware1993 MagicIndicator, JitPack only, not served by Maven):
// a text tab title that shows the selected colour when chosen and the normal colour otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private int textWidth() {
        CharSequence text = getText();
        int w = (int) getPaint().measureText(text == null ? "" : text.toString());
        // The width is the measureText advance, capped to the space inside the padding; the
        // library measures the text with getTextBounds and applies no cap.
        return Math.min(w, Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** Left edge of the centred text, relative to this view. */
    public int getContentLeft() {
        // The library's title adds getLeft() to its horizontal content edges, so they are relative
        // to the parent there, not to this view.
        return getWidth() / 2 - textWidth() / 2;
    }

    public int getContentRight() {
        return getWidth() / 2 + textWidth() / 2;
    }

    public int getContentTop() {
        Paint.FontMetrics m = getPaint().getFontMetrics();
        float textHeight = m.bottom - m.top;
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    public int getContentBottom() {
        Paint.FontMetrics m = getPaint().getFontMetrics();
        float textHeight = m.bottom - m.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }
}

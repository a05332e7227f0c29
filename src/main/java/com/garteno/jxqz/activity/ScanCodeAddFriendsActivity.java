/*
 * Shows one code three ways so it can be scanned: as text, as a QR image from qrBitmap and as a
 * barcode from CreatBarcodeUtil. qrBitmap encodes the string with ZXing and copies the module
 * matrix into an ARGB bitmap pixel by pixel.
 */
package com.garteno.jxqz.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import zxing.utils.CreatBarcodeUtil;

/**
 * 出示券码：把 "code"（订单券码、POS 付款码）显示成二维码和条形码，供商家扫码核销。
 * 标题取 "store_name"，没有时取 "commodi_name"。
 */
public class ScanCodeAddFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_add_friends);
        String storeName = getIntent().getStringExtra("store_name");
        setTitle(storeName != null ? storeName : getIntent().getStringExtra("commodi_name"));
        String code = getIntent().getStringExtra("code");
        // A missing code becomes empty text. qrBitmap returns null for it, and
        // setImageBitmap(null) leaves the QR view blank.
        if (code == null) {
            code = "";
        }
        ((TextView) findViewById(R.id.tv_code)).setText(code);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrBitmap(code, 600));
        ((ImageView) findViewById(R.id.iv_bar_code)).setImageBitmap(CreatBarcodeUtil.creatBarcode(this, code, 700, 200, false));
    }

    /**
     * 生成边长 size 像素的二维码，内容为空或无法编码时返回 null
     */
    public static Bitmap qrBitmap(String content, int size) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone, instead of ZXing's wider default, lets the code fill more of
        // the bitmap. UTF-8 lets non-ASCII content encode.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // Sizes come from the matrix, which can be larger than requested when the content needs
        // more modules than size pixels allow.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The row-major index matches setPixels with stride w. For example, with w 600,
                // module (3, 2) lands at 1203.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}

// Stand-in for lib_zxing (com.uuzuche.lib_zxing, camera QR scanner; not served): written from the
// app's calls. The camera is a device: CaptureFragment is a plain view that decodes the frames a run
// hands it (deliverFrame) with zxing core; CodeUtils makes and parses QR images with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class CodeUtils {
    static final String LAYOUT_ID = "layout_id";
    private static boolean lightOn;

    /** The outcome of decoding a frame or an image. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    private CodeUtils() {
    }

    /** The layout CaptureFragment shows over the camera. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        if (fragment == null || layoutId == -1) return;
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** Switches the camera's torch (a device: only its state is kept). */
    public static void isLightEnable(boolean enable) {
        lightOn = enable;
    }

    /** Decodes the QR code in bitmap and tells callback the text, or that none was found. */
    public static void analyzeBitmap(Bitmap bitmap, AnalyzeCallback callback) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result result;
        try {
            // Only QR codes are read here, through QRCodeReader, whereas lib_zxing decodes with
            // zxing's MultiFormatReader, which also accepts other barcode formats.
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
        } catch (Exception e) {
            if (callback != null) callback.onAnalyzeFailed();
            return;
        }
        if (callback != null) callback.onAnalyzeSuccess(bitmap, result.getText());
    }

    /** A black-on-white QR image of text, width x height pixels. */
    public static Bitmap createImage(String text, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Play services vision's BarcodeDetector (com.google.android.gms:play-services-vision):
 * the device's detector is not here, so each frame is handed to ZXing's QR reader
 * (com.google.zxing:core). It finds QR codes only; a frame without one gives an empty array.
 */
public class BarcodeDetector {
    private final QRCodeReader reader = new QRCodeReader();
    private boolean released;

    BarcodeDetector() {
    }

    public boolean isOperational() {
        return !released;
    }

    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> out = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || released) {
            return out;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            Barcode barcode = new Barcode();
            barcode.rawValue = result.getText();
            ResultPoint[] points = result.getResultPoints();
            barcode.cornerPoints = new Point[points != null ? points.length : 0];
            for (int i = 0; i < barcode.cornerPoints.length; i++) {
                barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            // At most one code per frame, always at key 0; the Play services detector returns
            // every code it finds.
            out.put(0, barcode);
        } catch (Exception e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return out;
    }

    public void release() {
        released = true;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Only QR codes are read, whatever formats are asked for. */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}

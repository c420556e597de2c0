// Stand-in for lib_zxing (com.uuzuche.lib_zxing, camera QR scanner; not served): written from the
// app's calls. The camera is a device: CaptureFragment is a plain view that decodes the frames a run
// hands it (deliverFrame) with zxing core; CodeUtils makes and parses QR images with zxing core.
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** The scan frame over the camera: the area outside a centred square is dimmed, the square framed. */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        // The square comes from the view size alone, with its top a third of the spare height
        // down, whereas lib_zxing takes the frame from its camera manager's framing rect and also
        // animates a scan line inside it.
        frame.set((w - side) / 2, (h - side) / 3, (w + side) / 2, (h - side) / 3 + side);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);
    }
}

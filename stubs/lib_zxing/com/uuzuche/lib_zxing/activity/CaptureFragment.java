// Stand-in for lib_zxing (com.uuzuche.lib_zxing, camera QR scanner; not served): written from the
// app's calls. The camera is a device: CaptureFragment is a plain view that decodes the frames a run
// hands it (deliverFrame) with zxing core; CodeUtils makes and parses QR images with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The scanner screen: the layout given by CodeUtils.setFragmentArgs, with no camera preview behind
 * it. A camera frame handed to deliverFrame is decoded and reported to the analyze callback.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, -1) : -1;
        if (layoutId != -1) return inflater.inflate(layoutId, container, false);
        // Without a layout argument this stub shows an empty FrameLayout, whereas lib_zxing
        // inflates its own default capture layout.
        return new FrameLayout(inflater.getContext());
    }

    /** A frame from the camera (the device): decoded on the calling thread. */
    public void deliverFrame(Bitmap frame) {
        CodeUtils.analyzeBitmap(frame, analyzeCallback);
    }
}

package br.com.melmera.orcamento.barcode;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.melmera.orcamento.R;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanFragment extends Fragment {

    // camera instance
    DecoratedBarcodeView barcodeView;

    // camera zoom capability
    private double maxZoom = 8;
    private boolean isZoomSupported = true;
    /**
     * Per instance, set by newInstance or setCallback. It is not kept in the arguments bundle.
     */
    private BarcodeCallback callback;

    /**
     * Sets the callback for this instance only. The arguments bundle stays empty.
     */
    public static ScanFragment newInstance(BarcodeCallback callbackInstance) {
        ScanFragment fragment = new ScanFragment();
        fragment.callback = callbackInstance;
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resumes or pauses the camera as the fragment becomes visible or hidden to the user.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView, when there is no view to resume or
        // pause yet.
        if (this.barcodeView != null) {
            if (isVisibleToUser) {
                this.barcodeView.resume();
            } else {
                // pauseAndWait blocks until the camera has closed.
                this.barcodeView.pauseAndWait();
            }
        }
    }

    @Override
    public void onPause() {
        Log.d("ScanFragment", "onPause");
        super.onPause();
        // Relies on onCreateView having already set barcodeView.
        this.barcodeView.pauseAndWait();
    }

    @Override
    public void onResume() {
        Log.d("ScanFragment", "onResume");
        super.onResume();
        this.barcodeView.resume();
    }

    public void setCallback(BarcodeCallback callback) {
        try {
            // Kept for view creation, so an earlier call takes effect once the view exists.
            this.callback = callback;
            if (this.barcodeView != null) {
                this.barcodeView.decodeContinuous(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cameraPreview = inflater.inflate(R.layout.fragment_tabbed_scanning, container, false);
        this.barcodeView = cameraPreview.findViewById(R.id.barcode_view);


        // Uses this instance's callback set by newInstance or setCallback.
        this.barcodeView.decodeContinuous(callback);
        this.barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
                Log.d("ScanFragment", "previewSized");
            }

            @Override
            public void previewStarted() {
                Log.d("ScanFragment", "previewStarted");
                if (barcodeView != null) {
                    // Zoom capability is only known once the preview has started. Until then the
                    // defaults of true and 8 stand.
                    isZoomSupported = barcodeView.isZoomSupported();
                    maxZoom = barcodeView.maxZoom();
                }
            }

            @Override
            public void previewStopped() {
                Log.d("ScanFragment", "previewStopped");
            }

            @Override
            public void cameraError(Exception e) {
                Log.d("ScanFragment", "cameraError");
            }

            @Override
            public void cameraClosed() {
                Log.d("ScanFragment", "cameraClosed");
            }
        });

        return cameraPreview;
    }
}

/*
 * Hosts a barcode scanner view that decodes continuously and passes each result to a
 * BarcodeCallback. The callback given to newInstance is kept in a static field and attached when
 * the view is created. Scanning resumes and pauses with the fragment's lifecycle and with its
 * visibility hint. When the preview starts, the camera's zoom support and maximum zoom are copied
 * into fields.
 */
package br.com.melmera.orcamento.ui.barcode;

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
import com.journeyapps.barcodescanner.camera.CameraInstance;

public class ScanFragment extends Fragment {
    DecoratedBarcodeView barcodeView;
    /**
     * Static, so it is shared by every instance and is not saved in the arguments; a later
     * newInstance changes the callback for any fragment whose view is created afterwards.
     */
    private static BarcodeCallback callback;
    /**
     * Defaults that stay in place until a started preview reports the camera's real values.
     */
    private double maxZoom = 8;
    private boolean isZoomSupported = true;

    public static ScanFragment newInstance(BarcodeCallback callback) {
        ScanFragment.callback = callback;
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so the view is checked for null; pauseAndWait
        // blocks until the camera has stopped.
        if (barcodeView != null) {
            if (isVisibleToUser)
                barcodeView.resume();
            else
                barcodeView.pauseAndWait();
        }
    }

    @Override
    public void onPause() {
        Log.d("ScanFragment", "onPause");

        super.onPause();

        // Relies on onCreateView having already set the view; the camera pauses after the
        // framework's own pause handling.
        barcodeView.pauseAndWait();
    }

    @Override
    public void onResume() {
        Log.d("ScanFragment", "onResume");

        super.onResume();

        // Restarts the camera each time the fragment comes back to the foreground.
        barcodeView.resume();
    }

    public void setCallback(BarcodeCallback callback) {
        try {
            // Before the view exists this does nothing, so the callback passed to newInstance
            // stays in use.
            if (barcodeView != null) {
                barcodeView.decodeContinuous(callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tabbed_scanning, container, false);
        barcodeView = v.findViewById(R.id.barcode_view);
        barcodeView.decodeContinuous(callback); //chama o callback para informar o resultado da leitura.

        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
                Log.d("ScanFragment", "previewSized");
            }

            @Override
            public void previewStarted() {
                Log.d("ScanFragment", "previewStarted");
                if (barcodeView != null) {
                    CameraInstance cameraInstance = barcodeView.getBarcodeView().getCameraInstance();
                    if (cameraInstance != null) {
                        // The parameters are only read and then returned unchanged, so the
                        // camera's settings are not altered.
                        cameraInstance.changeCameraParameters(params -> {
                            isZoomSupported = params.isZoomSupported();
                            maxZoom = params.getMaxZoom();
                            return params;
                        });
                    }
                }
            }

            @Override
            public void previewStopped() {
                Log.d("ScanFragment", "previewStopped");
            }

            @Override
            public void cameraError(Exception error) {
                Log.d("ScanFragment", "cameraError");
            }

            @Override
            public void cameraClosed() {
                Log.d("ScanFragment", "cameraClosed");
            }
        });
        return v;
    }
}

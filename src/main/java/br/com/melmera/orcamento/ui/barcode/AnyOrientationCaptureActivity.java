/*
 * Capture screen that reuses the library's CaptureActivity unchanged.
 */
package br.com.melmera.orcamento.ui.barcode;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity {
}

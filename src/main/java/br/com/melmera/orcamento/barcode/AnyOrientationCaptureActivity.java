/*
 * Subclasses the scanner's capture screen without changing any of its behaviour.
 */
package br.com.melmera.orcamento.barcode;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity {}

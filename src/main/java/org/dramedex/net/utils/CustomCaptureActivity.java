package org.dramedex.net.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner screen, declared in the manifest with its own orientation so that a locked scan
 * keeps it.
 */
public class CustomCaptureActivity extends CaptureActivity {
}

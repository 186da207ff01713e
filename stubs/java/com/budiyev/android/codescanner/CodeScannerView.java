/*
 * Stand-in for code-scanner (com.budiyev.android.codescanner): no registry serves it, and the camera
 * it drives is a device that is not here.
 * A plain FrameLayout that shows no camera preview. decode(Result) hands it what the camera would
 * have decoded, and it passes that on to its CodeScanner.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public final class CodeScannerView extends FrameLayout {

    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    public void decode(Result result) {
        if (codeScanner != null) {
            codeScanner.decode(result);
        }
    }
}

/*
 * Scans codes with the back camera and asks for camera permission first if it has not been
 * granted. The scanner is built only once permission exists: either directly in onCreate or in the
 * permission callback, and onResume restarts its preview. A decoded result is routed by its text.
 * Text that parses as an Int opens the coupon list with the text as "id". Anything else opens the
 * area vendor list with the text as "area". This activity then finishes.
 */
package app.norvenix.norvenix.qrcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.norvenix.norvenix.R
import app.norvenix.norvenix.qrcode.area.QRAreaVendorListActivity
import app.norvenix.norvenix.qrcode.coupons.QRCouponsListActivity

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode

class QrCodeScanner : AppCompatActivity() {

    /**
     * Assigned only in initializeQrCodeScanner; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codeScanner: CodeScanner
    private lateinit var codeScannerView: CodeScannerView

    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    private val MY_PERMISSION_CAMERA = 100


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_scanner)

        codeScannerView = findViewById(R.id.scanner_view)

        // Without camera permission, onCreate only asks for it; the scanner is built later, in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA), MY_PERMISSION_CAMERA)
        }else {
            initializeQrCodeScanner()
            codeScanner.startPreview()
        }
    }


    /**
     * Binds the scanner to the view and sets its options and callbacks. It must run before any
     * startPreview call.
     */
    private fun initializeQrCodeScanner() {

        codeScanner = CodeScanner(this, codeScannerView)

        codeScanner.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id
        codeScanner.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat,
        // ex. listOf(BarcodeFormat.QR_CODE)
        codeScanner.autoFocusMode = AutoFocusMode.SAFE // or CONTINUOUS
        // In single mode, decoding stops after one result. Tapping the view (set up below) calls
        // startPreview to scan again.
        codeScanner.scanMode = ScanMode.SINGLE // or CONTINUOUS or PREVIEW
        codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
        codeScanner.isFlashEnabled = false // Whether to enable flash or not

        // Callbacks
        codeScanner.decodeCallback = DecodeCallback {
            // Moves the result to the main thread, where the activity navigation and Toast calls
            // are made.
            runOnUiThread {

                // A numeric result is a coupon id, anything else is an area name
                try{
                    // Only the success or failure of the parse matters; the extra carries the
                    // original text. For example, "42" goes to coupons, while "12a", "" or
                    // "3000000000" (beyond Int range) throw and go to the area list.
                    it.text.toInt()

                    val intent = Intent(this, QRCouponsListActivity::class.java)
                    intent.putExtra("id", it.text)

                    startActivity(intent)
                    finish()

                }catch (e : NumberFormatException){
                    val intent = Intent(this, QRAreaVendorListActivity::class.java)
                    intent.putExtra("area", it.text)

                    startActivity(intent)
                    finish()
                }

                // Runs after either branch, so the scanned text is also shown as a toast.
                Toast.makeText(this, "Scan result: ${it.text}", Toast.LENGTH_LONG).show()
            }
        }


        codeScanner.errorCallback = ErrorCallback { // or ErrorCallback.SUPPRESS
            runOnUiThread {
                Toast.makeText(this, "Camera initialization error: ${it.message}",
                    Toast.LENGTH_LONG).show()
            }
        }

        codeScannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }


    override fun onResume() {
        super.onResume()
        // The permission check keeps the preview from starting before the user has granted the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            codeScanner.startPreview()
        }
    }

    // Lets go of the camera while the screen is away; onResume starts the preview again.
    override fun onPause() {
        if (::codeScanner.isInitialized) {
            codeScanner.releaseResources()
        }
        super.onPause()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSION_CAMERA -> {

                // grantResults can be empty if the permission dialog was interrupted, so it is
                // checked before index 0 is read. A denial, or an empty result, closes the
                // scanner.
                if((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    initializeQrCodeScanner()
                    codeScanner.startPreview()
                }else{
                    finish()
                }
            }
        }
    }

}

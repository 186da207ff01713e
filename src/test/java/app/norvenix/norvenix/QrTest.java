/*
 * Robolectric tests of the QR flow. A scanned code opens either an area's vendor list or a
 * vendor's coupon list, and a vendor's coupons stay behind its survey until the user has taken it.
 * Redeeming a coupon takes its points. newUser gives each test a fresh account and returns its
 * server record, which a test can change directly to give the user points. scan() checks the
 * scanner's toast and close before following the screen it started.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.network.Cache;
import app.norvenix.norvenix.qrcode.QrCodeScanner;
import app.norvenix.norvenix.qrcode.area.QRAreaVendorListActivity;
import app.norvenix.norvenix.qrcode.coupons.QRCouponsListActivity;
import app.norvenix.norvenix.qrcode.qrsurvey.QrSurveyActivity;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

    /** A new user (no points, no vendor surveys taken), logged in. */
    private static JsonObject newUser() {
        // A fresh number means no vendor survey has been taken and the point balance starts at
        // zero; the coupon checks below rely on both.
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Qr Tester", mobile, "scan1");
        AppHost.login(mobile, "scan1");
        return HomeTest.record("users", "u_mobile", mobile);
    }

    /** Hands the scanner a code as its camera would, and starts the screen the scanner opens. */
    private static Activity scan(Activity scanner, String code) {
        ((CodeScannerView) scanner.findViewById(R.id.scanner_view)).decode(new Result(code, null, null, BarcodeFormat.QR_CODE));
        AppHost.settle();
        // A successful scan toasts the text and closes the scanner, and only then does follow()
        // pick up the screen it started.
        assertEquals("Scan result: " + code, ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        return AppHost.follow(scanner);
    }

    private static List<String> rows(Activity list) {
        // Both the vendor list and the coupon list use the coupon_list id, so this helper serves
        // either screen.
        return AppHost.texts(list.findViewById(R.id.coupon_list));
    }

    @Test
    public void areaCodeLeadsThroughTheVendorSurveyToACoupon() {
        JsonObject user = newUser();
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.qr_code_btn);
        Activity scanner = AppHost.follow(main);
        assertEquals(QrCodeScanner.class, scanner.getClass());
        // The first scan asks for the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand with request code 100, and the camera is
        // granted first so a later permission check passes.
        scanner.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

        Activity area = scan(scanner, "mg-road");
        assertEquals(QRAreaVendorListActivity.class, area.getClass());
        // Each vendor shows its name followed by a Show Coupons label, so the rows alternate.
        assertEquals(List.of("Sunrise Cafe", "Show Coupons", "Book Nook", "Show Coupons"), rows(area));

        // The vendor's survey comes before its coupons.
        AppHost.click(ContestTest.row(area, R.id.coupon_list, "Sunrise Cafe"));
        Activity coupons = AppHost.follow(area);
        assertEquals(QRCouponsListActivity.class, coupons.getClass());
        // When the survey has not been taken, the coupon list opens the survey at once and
        // finishes itself.
        Activity survey = AppHost.follow(coupons);
        assertEquals(QrSurveyActivity.class, survey.getClass());
        assertTrue(coupons.isFinishing());
        assertEquals("How did you find us?", HomeTest.text(survey, R.id.question_text));
        int[] options = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};
        for (int i = 0; i < 4; i++) {
            // The options are labelled A) to D) in order: character 0 of "ABCD" goes with
            // option_1, and so on.
            assertTrue(HomeTest.text(survey, options[i]).startsWith("ABCD".charAt(i) + ") "));
        }
        AppHost.click(survey, R.id.option_4);
        assertEquals("Will you come again?", HomeTest.text(survey, R.id.question_text));
        // It offers three answers.
        assertEquals("C) Unlikely", HomeTest.text(survey, R.id.option_3));
        assertEquals(View.GONE, survey.findViewById(R.id.option_4).getVisibility());
        AppHost.click(survey, R.id.option_1);
        assertTrue(ContestTest.dialogTexts().contains("Thank you! The coupons of Sunrise Cafe are open for you now"));
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));

        // Taken again, the survey is refused: the message shows and the spinner goes.
        Activity again = AppHost.launch(QrSurveyActivity.class, survey.getIntent());
        AppHost.click(again, R.id.option_1);
        AppHost.click(again, R.id.option_1);
        assertEquals("You have already taken this survey", ShadowToast.getTextOfLatestToast());
        AppHost.assertNoSpinner(again);

        // Once the survey is done it leads to the coupon list, which now shows each coupon with
        // its cost.
        coupons = AppHost.follow(survey);
        assertEquals(QRCouponsListActivity.class, coupons.getClass());
        assertTrue(rows(coupons).containsAll(List.of("10% off any coffee", "needs 20 Points", "Free cookie", "needs 10 Points")));
        AppHost.click(ContestTest.row(coupons, R.id.coupon_list, "Free cookie"));
        assertEquals("You need 10 points for this coupon, you have 0", ShadowToast.getTextOfLatestToast());

        // The user has 0 points and the Free cookie coupon needs 10. Raising the record to 30
        // makes the same tap succeed, and 30 - 10 leaves 20, seen both in the cache and in the
        // record.
        user.addProperty("u_points", 30);
        AppHost.click(ContestTest.row(coupons, R.id.coupon_list, "Free cookie"));
        assertTrue(ContestTest.dialogTexts().contains("Free cookie is yours. Show this message at the counter"));
        assertEquals("20", Cache.INSTANCE.getUserInfo().getUPoints());
        assertEquals(20, user.get("u_points").getAsInt());
    }

    @Test
    public void vendorCodeOpensItsCouponsAndAnUnknownAreaHasNoVendors() {
        newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // In the background the scanner lets go of the camera and reads nothing; back, it scans.
        ActivityController<QrCodeScanner> scanner = Robolectric.buildActivity(QrCodeScanner.class).setup();
        scanner.pause();
        ((CodeScannerView) scanner.get().findViewById(R.id.scanner_view)).decode(new Result("12", null, null, BarcodeFormat.QR_CODE));
        AppHost.settle();
        assertFalse(scanner.get().isFinishing());
        scanner.resume();
        Activity coupons = scan(scanner.get(), "12");
        assertEquals(QRCouponsListActivity.class, coupons.getClass());
        // Vendor 12 lists one coupon: its title, its cost and a Redeem label.
        assertEquals(List.of("Rs 50 off a book", "needs 40 Points", "Redeem"), rows(coupons));

        Activity area = scan(AppHost.launch(QrCodeScanner.class), "nowhere");
        assertEquals(QRAreaVendorListActivity.class, area.getClass());
        // An unknown area yields no vendors, which the empty_view text reports.
        assertEquals(View.VISIBLE, area.findViewById(R.id.empty_view).getVisibility());
        assertEquals("No Vendors Found", HomeTest.text(area, R.id.empty_view));
    }
}

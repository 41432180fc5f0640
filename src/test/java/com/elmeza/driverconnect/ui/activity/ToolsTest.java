/*
 * Each test opens the Tools module without logging in, taps a row by its position with tool(), and
 * checks the outcome through Robolectric shadows. Those outcomes are toasts for refused input, the
 * intents a tool starts, and the alarm, notification, camera torch and tutorial keys it changes.
 * Row positions follow the server's list order, which toolsListShowsServerToolsAndVersion checks.
 * browsed() takes the next started activity's data URI, so each call consumes one started intent.
 */
package com.elmeza.driverconnect.ui.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.receivers.ParkingMeterReceiver;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.Shadows.shadowOf;

/** G5-G12: the Tools list and each tool, opened from the side menu's "Tools". */
public class ToolsTest extends AppFlow {

    /**
     * Throws a NullPointerException when nothing was started, which fails the test.
     */
    private static String browsed() {
        return shadowOf(a()).getNextStartedActivity().getDataString();
    }

    /** G5: the server's ten tools in order, then the version footer. */
    @Test
    public void toolsListShowsServerToolsAndVersion() throws Exception {
        open("Tools", false);
        ListView list = (ListView) find(R.id.list);
        // The footer row counts in the adapter, so ten tools give eleven rows.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Car Finder", ((Module) list.getAdapter().getItem(0)).getName());
        assertEquals("v3.1.3", text(R.id.version).getText().toString());
    }

    /** G6: no saved car, no fix are told; the fix is saved with the notes and navigated to. */
    @Test
    public void findMyCarSavesTheFixAndNavigates() throws Exception {
        open("Tools", false);
        TestHost.bindServices();
        // Granted up front so the first two toasts come from missing data, not from a refused
        // permission.
        shadowOf(a()).grantPermissions(ACCESS_FINE_LOCATION);
        tool(0);
        click(R.id.btn_find_car);
        assertToast(R.string.tools_find_car_no_saved_location);
        click(R.id.btn_set_location);
        // No last known fix has been set yet, so saving fails.
        assertToast(R.string.tools_find_car_error_saving_location);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(-97.5);
        // Gives the GPS provider a last known fix; the next save stores it with the notes.
        shadowOf(a().getSystemService(LocationManager.class)).setLastKnownLocation(GPS_PROVIDER, fix);
        text(R.id.notes).setText("Level 3");
        click(R.id.btn_set_location);
        assertToast(R.string.tools_find_car_location_saved);
        assertEquals("Level 3", app().getCarLocation().getNotes());
        click(R.id.btn_find_car);
        // The navigation URI carries the saved latitude and longitude, then mode=w.
        assertEquals("google.navigation:ll=30.5,-97.5&mode=w", browsed());
    }

    /** G7: zero minutes is refused; the meter's alarm at its end posts the alert. */
    @Test
    public void parkingMeterAlertsWhenTimeRunsOut() throws Exception {
        open("Tools", false);
        tool(2);
        // Zero minutes gets a toast; the 15 below schedules the alarm.
        text(R.id.minutes).setText("0");
        click(R.id.btn_start);
        assertToast(R.string.parking_meter_error_minutes);
        text(R.id.minutes).setText("15");
        click(R.id.btn_start);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(a().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 15 minutes is 900000 ms after now, with 5000 ms allowed for the time between the click
        // and this line.
        assertEquals(System.currentTimeMillis() + 15 * 60000, alarm.getTriggerAtMs(), 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ParkingMeterReceiver.class.getName(), fired.getComponent().getClassName());
        // Robolectric records the alarm without firing it, so its intent is handed to the receiver
        // directly.
        new ParkingMeterReceiver().onReceive(a(), fired);
        Notification n = shadowOf(a().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(a().getString(R.string.parking_meter_alert_text), n.extras.getString(Notification.EXTRA_TEXT));
    }

    /** G8: the button turns the flash camera's torch on and off. */
    @Test
    public void flashlightTogglesTorch() throws Exception {
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = a().getSystemService(CameraManager.class);
        // Registered before the module opens, so the flashlight tool finds a camera whose flash is
        // available.
        shadowOf(cameras).addCamera("0", flash);
        open("Tools", false);
        tool(4);
        click(R.id.btn_flashlight);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // While the torch is on, the button offers to turn it off.
        assertEquals(a().getString(R.string.tools_flashlight_off), text(R.id.btn_flashlight).getText().toString());
        click(R.id.btn_flashlight);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** G9 and the loan formula: with and without interest; empty fields, zero amount, zero months, a lone "." refused. */
    @Test
    public void loanCalculatorComputesAndRefuses() throws Exception {
        open("Tools", false);
        tool(5);
        // 10000 at 6% over 12 months gives a monthly rate of 0.005, and 10000 × 0.005 / (1 −
        // 1.005^−12) = 860.66. The next line shows that "$", "," and "%" in the inputs are
        // accepted.
        assertEquals("$860.66 per month", loan("10000", "6", "12"));
        assertEquals("$297.47 per month", loan("$10,000.00", "4.5%", "36"));
        // At 0% the payment is simply 10000 / 12 = 833.33.
        assertEquals("$833.33 per month", loan("10000", "0", "12"));
        loan("10000", "", "12");
        assertEquals("Please enter criteria for all fields.", getTextOfLatestToast());
        loan("0", "6", "12");
        assertEquals("Loan amount must be greater than zero.", getTextOfLatestToast());
        loan("10000", "6", "0");
        assertEquals("Loan duration must be at least 1 month long.", getTextOfLatestToast());
        // Focus starts in the rate field, so moving it away below is a focus loss while the field
        // holds ".".
        find(R.id.interest_rate).requestFocus();
        loan("10000", ".", ".");
        assertEquals("Please enter criteria for all fields.", getTextOfLatestToast());
        find(R.id.months).requestFocus(); // the rate field loses focus holding only "."
        assertEquals(".", text(R.id.interest_rate).getText().toString());
    }

    /**
     * The result is cleared first, so a refused entry returns "" instead of the previous answer.
     */
    private String loan(String amount, String rate, String months) {
        text(R.id.result).setText("");
        text(R.id.loan_amount).setText(amount);
        text(R.id.interest_rate).setText(rate);
        text(R.id.months).setText(months);
        click(R.id.btn_calculate);
        return text(R.id.result).getText().toString();
    }

    /** G10: the barcode app's result shows in the QR dialog, whose Open button browses to it. */
    @Test
    public void qrScanShowsResult() throws Exception {
        open("Tools", false);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        // The scan intent now resolves to a package, so the tool can start the scanner for a
        // result.
        shadowOf(a().getPackageManager()).addResolveInfoForIntent(
                new Intent(scanner.activityInfo.packageName + ".SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        tool(6);
        // The started scan request is answered with -1, which is Activity.RESULT_OK, and the
        // scanned text.
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra("SCAN_RESULT", "https://example.com/qr"));
        TestHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://example.com/qr", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("https://example.com/qr", browsed());
    }

    /** G11: a tutorial switch turns its key off and on; the main menu switch turns itself off. */
    @Test
    public void tutorialTogglesSwitchKeys() throws Exception {
        open("Tools", false);
        tool(8);
        click(R.id.main_menu_toggle);
        click(R.id.main_menu_toggle); // on again: the menu tutorial starts
        click(R.id.my_account_toggle);
        assertFalse(TutorialHelper.isEnabled("myAccountTutorial"));
        click(R.id.my_account_toggle);
        assertTrue(TutorialHelper.isEnabled("myAccountTutorial"));
        // The main menu key goes off only through delayed main-thread work, so the looper is run
        // one second ahead before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(TutorialHelper.isEnabled("mainMenuTutorial"));
    }

    /** G12: parking, gas stations and Kelley Blue Book open their URLs. */
    @Test
    public void linkToolsOpenUrls() throws Exception {
        open("Tools", false);
        // Each pair is a Tools row and its URL string resource. Each tap starts one browse intent,
        // which browsed() takes in turn.
        int[][] links = {{1, R.string.tools_find_parking_url}, {3, R.string.tools_find_gas_url}, {7, R.string.tools_kelley_blue_book_url}};
        for (int[] link : links) {
            tool(link[0]);
            assertEquals(a().getString(link[1]), browsed());
        }
    }
}

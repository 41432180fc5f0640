/*
 * Exercises changes made from My Cars against the test server, using MyCarsHost's activity and
 * shown page. The tests delete a recall, save and then edit a service, add a scanned vehicle, and
 * check the add form's refusals. Each following screen is collected with TestHost.startNext, and
 * its result is handed back by hand with receiveResult. The outcome is then checked on screen and,
 * where it can be, on the server.
 */
package com.elmeza.driverconnect.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.CarRegistrationSearchActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.RecallsActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** C2, C5, C6: My Cars' changes on the server, and the add form's checks. */
public class MyCarsChangesTest extends MyCarsHost {

    /** C2: a car's recalls are listed; a deleted one leaves the list and the server. */
    @Test
    public void listsAndDeletesRecalls() throws Exception {
        row("Recalls").performClick();
        RecallsActivity recalls = TestHost.startNext(RecallsActivity.class);
        final ListView list = (ListView) recalls.findViewById(R.id.list);
        // The car starts with two recalls.
        assertEquals(2, list.getAdapter().getCount());
        // Overrides getMenuInfo so Delete acts on position 0, as a long-press on the first row
        // would.
        recalls.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.menu_delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        TestHost.waitFor(() -> list.getAdapter().getCount() == 1);
        // The recall left must be the wiper motor one, so the first row was the one removed.
        assertShows(list, "wiper motor");
        // Reads the server's list again to check that the delete reached it, not just the adapter.
        List<Recall> left = LegacyWebServices.getRecalls(page().getCar().getAccountVehicleId()).getRecallsList();
        assertEquals("A wiper motor may stop working.", left.get(0).getDefectDescription());
        assertEquals(1, left.size());
    }

    /** C5: a new service, then an edit of it, close with RESULT_OK and the reloaded car shows each as its last service. */
    @Test
    public void savesServiceAndReloadsCars() throws Exception {
        // -1 adds a new service; the page shows the mileage with a thousands separator.
        saveService(-1, "08/01/2015", "45000");
        TestHost.waitFor(() -> page() != null && texts(page().getView()).contains("08/01/2015 at 45,000 miles"));
        // 2 edits the service at list position 2, and the reloaded car must show the edited date
        // and mileage as its last service.
        saveService(2, "08/02/2015", "45500");
        TestHost.waitFor(() -> page() != null && texts(page().getView()).contains("08/02/2015 at 45,500 miles"));
    }

    /** C6: a scanned VIN picks year and make; the car found is submitted to the account and My Cars shows it. */
    @Test
    public void addsScannedVehicle() throws Exception {
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity for the scan intent so it resolves when the scan button fires it.
        shadowOf(a().getPackageManager()).addResolveInfoForIntent(scan, scanner);
        CarRegistrationActivity form = openForm();
        form.findViewById(R.id.btn_scanner).performClick();
        scan = shadowOf(a()).getNextStartedActivity();
        // The scan's result carries the VIN under "SCAN_RESULT".
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1GTV2UEC0EZ100003"));
        Spinner models = waitForModels(form, "GMC");
        // Chooses the model at index 2; index 0 is refused, as the last test shows.
        models.setSelection(2);
        form.findViewById(R.id.btn_continue).performClick();
        CarRegistrationSearchActivity search = TestHost.startNext(CarRegistrationSearchActivity.class);
        final ListView found = (ListView) search.findViewById(R.id.list);
        TestHost.waitFor(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        // Checks the one car the search found, so Submit has a car to add.
        found.setItemChecked(0, true);
        search.findViewById(R.id.btn_submit).performClick();
        // Submitting starts MainActivity once the server accepts the car.
        TestHost.waitFor(() -> shadowOf(a()).peekNextStartedActivity() != null);
        final ViewPager cars = (ViewPager) TestHost.startNext(MainActivity.class).findViewById(R.id.view_pager);
        // Three cars: the account's two plus the one just added.
        TestHost.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 3);
        // The new car is listed last on the server.
        assertEquals("1GTV2UEC0EZ100003", WebServices.getUserVehicles().getList().get(2).getVin());
    }

    /** C6 checks: after a typed VIN, Continue refuses an empty last name and an unselected model. */
    @Test
    public void refusesEmptyLastNameAndUnselectedSpinners() throws Exception {
        CarRegistrationActivity form = openForm();
        ((EditText) form.findViewById(R.id.vin_field)).setText("1G1ZE5E70DF100001");
        Spinner models = waitForModels(form, "Chevrolet");
        models.setSelection(1);
        EditText lastName = (EditText) form.findViewById(R.id.content_container).findViewWithTag(R.string.account_last_name);
        // An empty last name must block Continue: no activity starts and the field shows an error.
        lastName.setText("");
        form.findViewById(R.id.btn_continue).performClick();
        assertNull(shadowOf(a()).getNextStartedActivity());
        assertNotNull(lastName.getError());
        lastName.setText("Driver");
        // Index 0 is treated as no model chosen, so Continue is blocked again.
        models.setSelection(0);
        form.findViewById(R.id.btn_continue).performClick();
        assertNull(shadowOf(a()).getNextStartedActivity());
        models.setSelection(1);
        // With a last name and a model set, Continue starts the next activity.
        form.findViewById(R.id.btn_continue).performClick();
        assertNotNull(shadowOf(a()).getNextStartedActivity());
    }

    /** Saves a service from the shown car's service screen: a new one, or the listed one at this position. */
    private void saveService(int edited, String date, String mileage) throws Exception {
        shadowOf(mActivity).clickMenuItem(R.id.menu_add_service);
        // The request is peeked before startNext takes it, so the same intent can be paired with
        // the result below.
        Intent request = shadowOf(a()).peekNextStartedActivity();
        final VehicleServiceActivity service = TestHost.startNext(VehicleServiceActivity.class);
        // A position of 0 or more edits that listed service; a negative one saves a new service.
        if (edited >= 0) {
            final ListView list = (ListView) service.findViewById(R.id.list);
            TestHost.waitFor(() -> list.getAdapter() != null);
            list.performItemClick(null, edited, edited);
        }
        ((EditText) service.findViewById(R.id.service_date)).setText(date);
        ((EditText) service.findViewById(R.id.mileage)).setText(mileage);
        service.findViewById(R.id.btn_save).performClick();
        // Save finishes the activity; the test waits for that before reading the result code.
        TestHost.waitFor(service::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());
        // Hands the service screen's result back to MainActivity by hand.
        shadowOf(mActivity).receiveResult(request, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
    }

    private CarRegistrationActivity openForm() throws Exception {
        shadowOf(mActivity).clickMenuItem(R.id.menu_add_vehicle);
        final CarRegistrationActivity form = TestHost.startNext(CarRegistrationActivity.class);
        // Waits for the VIN field before the caller types into it or scans.
        TestHost.waitFor(() -> form.findViewById(R.id.vin_field) != null);
        return form;
    }

    private static Spinner waitForModels(CarRegistrationActivity form, String make) throws Exception {
        final Spinner models = (Spinner) form.findViewById(R.id.model_spinner);
        // More than one entry means models have loaded beyond the first entry.
        TestHost.waitFor(() -> models.getCount() > 1);
        // The VIN must already have chosen the make before any model is picked.
        assertEquals(make, ((Spinner) form.findViewById(R.id.make_spinner)).getSelectedItem());
        return models;
    }
}

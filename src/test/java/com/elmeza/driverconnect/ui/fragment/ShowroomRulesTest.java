/*
 * Checks the building blocks of the showroom without driving the UI. It covers
 * ShowroomFragment.sortCars on hand-built cars, the rows ShowroomDetailsAdapter shows for a car
 * parsed by GetInventoryItemResponse.fromJson, and FormatHelper.formatCurrency. The rows helper
 * renders a parsed car through ShowroomFragmentTest.rows, so these assertions read the same texts
 * as the UI test. No activity is built.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Application;
import android.widget.ListView;

import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.network.legacy.GetInventoryItemResponse;
import com.elmeza.driverconnect.ui.ShowroomDetailsAdapter;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.SortHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the showroom rests on: sorting, the details rows of new and used cars, currency formats. */
@RunWith(RobolectricTestRunner.class)
public class ShowroomRulesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
    }

    /** Each sort order compares its own field, and a descending direction reverses it. */
    @Test
    public void sortCarsByOrderAndDirection() {
        // The list is fixed-size and sortCars reorders it in place, as the re-reads of cars show.
        // Prices give Ford 18900 < GMC 22450 < Chevrolet 24995; distances give GMC 1 < Ford 2 <
        // Chevrolet 3.
        List<ShowroomCar> cars = Arrays.asList(car("Ford", 18900, 2), car("Chevrolet", 24995, 3), car("GMC", 22450, 1));
        ShowroomFragment.sortCars(cars, ShowroomCar.SortOrder.PRICE, SortHelper.SortDirection.ASCENDING);
        assertEquals("Ford GMC Chevrolet", makes(cars));
        ShowroomFragment.sortCars(cars, ShowroomCar.SortOrder.PRICE, SortHelper.SortDirection.DESCENDING);
        assertEquals("Chevrolet GMC Ford", makes(cars));
        ShowroomFragment.sortCars(cars, ShowroomCar.SortOrder.ALPHABETICAL, SortHelper.SortDirection.ASCENDING);
        assertEquals("Chevrolet Ford GMC", makes(cars));
        ShowroomFragment.sortCars(cars, ShowroomCar.SortOrder.DISTANCE, SortHelper.SortDirection.DESCENDING);
        // Descending distance (3, 2, 1) happens to match the alphabetical order above, so it is
        // the ascending call that proves distance is the field compared.
        assertEquals("Chevrolet Ford GMC", makes(cars));
        ShowroomFragment.sortCars(cars, ShowroomCar.SortOrder.DISTANCE, SortHelper.SortDirection.ASCENDING);
        assertEquals("GMC Ford Chevrolet", makes(cars));
    }

    /** Only a new car gets MPG rows (a positive figure each); fewer than two pricing groups give no price rows. */
    @Test
    public void detailsRowsForNewAndUsedCars() throws Exception {
        // This single group holds one styled item; with fewer than two groups no price rows come
        // before the other rows.
        String oneGroup = "[{\"Items\":[{\"Name\":\"Sale price\",\"Value\":1000,\"IsStyled\":true}]}]";
        List<String> fresh = rows("New", oneGroup);
        // With no price rows, the gallery row comes first.
        assertEquals("Image Gallery --", fresh.get(0));
        // Odometer 12000 is shown with a thousands separator, and MPG_Highway 30 gives the only
        // MPG row, since no city figure is given.
        assertTrue(fresh.toString(), fresh.contains("Mileage 12,000 miles") && fresh.contains("MPG Highway 30"));
        // The used rows must equal the new rows minus only the highway MPG row.
        List<String> used = new ArrayList<>(fresh);
        used.remove("MPG Highway 30");
        assertEquals(used, rows("Used", oneGroup));
        assertEquals(used, rows("Certified Used", oneGroup));
    }

    /** Currency has no cents unless asked; price rows round half up and sign only unstyled lines. */
    @Test
    public void currencyFormats() throws Exception {
        // Zero decimals drops the cents; two decimals keeps them, as in $1,234.50.
        assertEquals("$24,995", FormatHelper.formatCurrency(24995, 0));
        assertEquals("$1,234.50", FormatHelper.formatCurrency(1234.5, 2));
        // There are two groups here (the first one empty), so price rows appear. A 1234.5 becomes
        // "+ $1,235" (half rounded up), B -250 becomes "- $250", and styled C 2.5 becomes "$3"
        // with no sign.
        List<String> rows = rows("New", "[{\"Items\":[]},{\"Items\":[{\"Name\":\"A\",\"Value\":1234.5},"
                + "{\"Name\":\"B\",\"Value\":-250},{\"Name\":\"C\",\"Value\":2.5,\"IsStyled\":true}]}]");
        assertEquals(Arrays.asList("A + $1,235", "B - $250", "C $3"), rows.subList(0, 3));
    }

    /**
     * Setting price, make and distance gives each sort order a field to compare.
     */
    private static ShowroomCar car(String make, double price, double distance) {
        ShowroomCar car = new ShowroomCar();
        car.setMake(make);
        car.setPrice(price);
        car.setDistanceFromUser(distance);
        return car;
    }

    private static String makes(List<ShowroomCar> cars) {
        StringBuilder makes = new StringBuilder();
        for (ShowroomCar car : cars) {
            makes.append(makes.length() > 0 ? " " : "").append(car.getMake());
        }
        return makes.toString();
    }

    /** The shown rows of the details of a car parsed from an inventory item reply. */
    private static List<String> rows(String newUsed, String groups) {
        // Only the fields the assertions rely on are given: NewUsed picks the new or used rules,
        // and groups is embedded as the raw pricing.
        ShowroomCar car = GetInventoryItemResponse.fromJson("{\"NewUsed\":\"" + newUsed + "\",\"VehicleImageUrl2\":\"\","
                + "\"Odometer\":12000,\"MPG_Highway\":30,\"pricing\":{\"Groups\":" + groups + "}}").getCar();
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is built on the application context, so no activity is needed.
        ShowroomDetailsAdapter adapter = new ShowroomDetailsAdapter(app);
        adapter.setData(car);
        ListView list = new ListView(app);
        list.setAdapter(adapter);
        return ShowroomFragmentTest.rows(list);
    }
}

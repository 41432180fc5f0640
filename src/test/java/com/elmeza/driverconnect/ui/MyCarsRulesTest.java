package com.elmeza.driverconnect.ui;

import android.view.View;

import com.elmeza.driverconnect.domainobjects.ServiceStatus;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.VinHelper;
import com.elmeza.driverconnect.views.CarServiceBadge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules My Cars rests on: VIN decoding, service status from the server's flags, link lookup. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsRulesTest {

    /** Year from the 10th character and cycle from the 7th; make from the 2nd (and 1st or 3rd); short VINs give nothing. */
    @Test
    public void vinDecoding() {
        assertEquals(2013, VinHelper.getModelYear("1g1ze5e70df100001"));
        assertEquals(2000, VinHelper.getModelYear("1G1ND52J0Y1234567"));
        assertEquals(0, VinHelper.getModelYear("1G1ZE5E70DF10000"));
        assertEquals("Chevrolet", VinHelper.getMake("1G1ZE5E70DF100001"));
        assertEquals("GMC", VinHelper.getMake("1GTV2UEC0EZ100003"));
        assertEquals("Subaru", VinHelper.getMake("JF1GPAA61E8100005"));
        assertNull(VinHelper.getMake("2FTEW1EG5FK100002"));
        assertNull(VinHelper.getMake("1G1ZE5E70"));
    }

    /** Ready wins over in service, neither is not in service, in both parsers; the badge shows the first two. */
    @Test
    public void serviceStatusFromFlags() throws Exception {
        String[] flags = { "{\"IsVehicleReady\":true,\"IsVehicleInService\":true}", "{\"IsVehicleInService\":true}", "{}" };
        ServiceStatus[] expected = { ServiceStatus.READY, ServiceStatus.IN_SERVICE, ServiceStatus.NOT_IN_SERVICE };
        CarServiceBadge badge = new CarServiceBadge(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < flags.length; i++) {
            assertEquals(expected[i], JsonHelper.deserialize(flags[i], UserVehicle.class).getServiceStatus());
            assertEquals(expected[i], Car.fromJson(new JSONObject(flags[i].replace("true", "\"true\""))).getServiceStatus());
            badge.setServiceStatus(expected[i]);
            assertEquals(i < 2, badge.getVisibility() == View.VISIBLE);
        }
    }

    /** Details prefer "detail" to "self"; "paymentinfo" links are the invoices; a missing link is null. */
    @Test
    public void linkLookup() {
        UserVehicle car = JsonHelper.deserialize("{\"Links\":[{\"Rel\":\"self\",\"Href\":\"/v/1\"},{\"Rel\":\"paymentinfo\",\"Href\":\"/v/1/i/8\"},"
                + "{\"Rel\":\"detail\",\"Href\":\"/v/1/d\"},{\"Rel\":\"paymentinfo\",\"Href\":\"/v/1/i/9\"}]}", UserVehicle.class);
        assertEquals("/v/1/d", car.getDetailsLink().getHref());
        assertTrue(car.getInvoiceLinks() instanceof ArrayList);
        assertEquals("/v/1/i/9", car.getInvoiceLinks().get(1).getHref());
        assertEquals("/v/1/i/8", car.getInvoiceLink().getHref());
        UserVehicle plain = JsonHelper.deserialize("{\"Links\":[{\"Rel\":\"self\",\"Href\":\"/v/2\"}]}", UserVehicle.class);
        assertEquals("/v/2", plain.getDetailsLink().getHref());
        assertNull(plain.getInvoiceLink());
        assertNull(JsonHelper.deserialize("{}", UserVehicle.class).getDetailsLink());
    }
}

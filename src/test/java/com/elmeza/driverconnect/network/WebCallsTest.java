/*
 * Calls the app's static web methods from WebServices and LegacyWebServices against the server
 * that TestHost starts, and checks both the parsed results and the value each call gives when the
 * request fails. setUp starts the server, registers a device and logs the demo account in, so
 * every test begins with a device id and with access and refresh tokens in SessionManager. Each
 * test covers one group of calls. Where a call writes, such as a profile update, a recall
 * deletion, a saved search, a vehicle service or a registration, the same test reads the data back
 * to confirm the change.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyDetails;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.PersonContactInfo;
import com.elmeza.driverconnect.domainobjects.legacy.Quote;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanSummary;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.legacy.CreateSearchCriteriaRequest;
import com.elmeza.driverconnect.network.legacy.ModulesResponse;
import com.elmeza.driverconnect.network.legacy.PrivacySettingsResponse;
import com.elmeza.driverconnect.network.legacy.SearchInventoryRequest;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsRequest;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsResponse;
import com.elmeza.driverconnect.network.legacy.ServicePlanSummaryRequest;
import com.elmeza.driverconnect.services.LoginLoader;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.elmeza.driverconnect.network.WebServices.*;
import static com.elmeza.driverconnect.network.legacy.LegacyWebServices.*;
import static org.junit.Assert.*;

/** Job H1: each group of the public web calls returns the stand-in server's data, parsed, and its failure value. */
@RunWith(RobolectricTestRunner.class)
public class WebCallsTest {

    /**
     * The app singleton; setUp puts the registered device id on it, and deviceAndModules and the
     * colour check read it back.
     */
    private MainApp mApp;

    /** Registers the device and logs the demo user in through LoginLoader, storing the session as its callbacks do. */
    @Before
    public void setUp() throws Exception {
        // The server has to be running before deviceRegister and the login below, because both go
        // over the network.
        TestHost.startServer();
        mApp = MainApp.getInstance();
        // Registration must come first so that later calls, such as deviceUpdate in
        // deviceAndModules, have a device id to send.
        mApp.setDeviceId(deviceRegister());
        // loadInBackground is called directly, so the token request runs on the test thread and
        // its response is available on the next line.
        AccessTokenResponse token = new LoginLoader(mApp, login("demo@example.com", "Demo1234")).loadInBackground();
        // Both tokens go into SessionManager before any test; accountAndAuth later reads the
        // refresh token back to exercise the refresh grant.
        SessionManager.getInstance().setAccessToken(token.constructAccessToken());
        SessionManager.getInstance().setRefreshToken(token.getRefreshToken());
    }

    /**
     * Builds a password-grant token request; setUp, the wrong-password check and the new-account
     * login all use it.
     */
    private static GetTokenRequest login(String email, String password) {
        GetTokenRequest request = new GetTokenRequest(GrantType.PASSWORD);
        request.setUsername(email);
        request.setPassword(password);
        return request;
    }

    /**
     * Builds a refresh-token grant request around the given token, which may be one the server
     * never issued.
     */
    private static RefreshTokenRequest refresh(String token) {
        RefreshTokenRequest request = new RefreshTokenRequest(GrantType.REFRESH_TOKEN);
        request.setRefreshToken(token);
        return request;
    }

    /** Device update, modules, password rule; an old app version fails the version check. */
    @Test
    public void deviceAndModules() {
        // Even an empty DeviceInfo gets back the device id that setUp registered.
        assertEquals(mApp.getRegisteredDeviceId(), deviceUpdate(new DeviceInfo()).getDeviceId());
        ModulesResponse modules = getModules();
        assertTrue(modules.getModules().get("Main").containsSubModule("History"));
        assertTrue(modules.getModules().get("Tools").containsSubModule("Calculator"));
        assertEquals(AuthenticationOption.Name.CLASSIC, modules.getAuthenticationOptions().get(0).getName());
        assertTrue(getPasswordComplexity().startsWith("Use at least 8 characters"));
        // 3.1.3 is the app's own version according to VersionCheckTest and gives status 0; the
        // older 2.9 gives status 1.
        assertEquals(0, isMinimumVersion("3.1.3").getStatus());
        assertEquals(1, isMinimumVersion("2.9").getStatus());
    }

    /** Token (a wrong password fails), refresh (an unknown token is invalid_grant), profile, new account, passwords. */
    @Test
    public void accountAndAuth() {
        // A wrong password yields a response whose isSuccessful is false and whose error is the
        // OAuth code invalid_grant; no exception is thrown.
        AccessTokenResponse wrong = getAccessToken(login("demo@example.com", "Wrong1234"));
        assertFalse(wrong.isSuccessful());
        assertEquals("invalid_grant", wrong.getError());
        // The refresh token stored by setUp is still valid here; an unknown token gets the same
        // invalid_grant error as a bad password.
        assertTrue(getAccessToken(refresh(SessionManager.getInstance().getRefreshToken())).isSuccessful());
        assertEquals("invalid_grant", getAccessToken(refresh("unknown")).getError());
        User user = getUserInfo("A1001");
        assertEquals("demo@example.com", user.getEmail());
        // Changes one field and then fetches the profile again, so the assertion shows the server
        // kept the update.
        user.setCity("Dallas");
        assertTrue(updateUser(user));
        assertEquals("Dallas", getUserInfo("A1001").getCity());
        assertTrue(sendForgotPasswordEmail("demo@example.com"));
        // An email with no account gives false, not an exception.
        assertFalse(sendForgotPasswordEmail("nobody@example.com"));
        // nanoTime makes the address new on each run, so the first createAccount below cannot
        // collide with an account left by an earlier run.
        String email = "new" + System.nanoTime() + "@example.com";
        // createAccount returns null on success and something non-null on failure, so repeating
        // the same email gives non-null.
        assertNull(createAccount(email, "Start1234"));
        assertNotNull(createAccount(email, "Start1234"));
        // changePassword follows the same convention: a wrong old password gives non-null and the
        // right one gives null; the login below then proves Next1234 is in effect.
        assertNotNull(changePassword(email, "Wrong1234", "Next1234"));
        assertNull(changePassword(email, "Start1234", "Next1234"));
        assertTrue(getAccessToken(login(email, "Next1234")).isSuccessful());
    }

    /** Privacy text and page options; acceptance and refusal are stored and read back. */
    @Test
    public void privacy() {
        PrivacySettingsResponse settings = getPrivacySettings();
        assertTrue(settings.getPrivacyText().startsWith("We keep your account"));
        assertEquals(2, settings.getPageOptions().size());
        // Acceptance is set to true and then to false, each followed by a read, so a value left
        // over from an earlier run cannot pass both checks.
        assertTrue(updatePrivacyAccountInfo(true).isSuccessful());
        assertTrue(getPrivacyAccountInfo().isAccepted());
        assertTrue(updatePrivacyAccountInfo(false).isSuccessful());
        assertFalse(getPrivacyAccountInfo().isAccepted());
    }

    /** Makes, models, registration options, recalls (an unknown one is not deleted), service plans (an unknown one fails). */
    @Test
    public void vehiclesRecallsAndServicePlans() {
        assertEquals(Arrays.asList("Chevrolet", "GMC"), getMakes("101"));
        // Models are requested by make and year with a null first argument.
        assertEquals(Arrays.asList("Equinox", "Malibu", "Silverado 1500"), getModels(null, "Chevrolet", "2010"));
        assertEquals("VIN and last name", getCarRegistrationOptions().get(0).getDescription());
        List<Recall> recalls = getRecalls("7001").getRecallsList();
        assertEquals("13V-241", recalls.get(0).getTitle());
        // Deletes the first recall and expects the list for vehicle 7001 to shrink by exactly one.
        assertTrue(deleteRecall("7001", recalls.get(0).getId()));
        assertEquals(recalls.size() - 1, getRecalls("7001").getRecallsList().size());
        // Id 999 is not among the recalls, so the delete returns false.
        assertFalse(deleteRecall("7001", 999));
        // The summary's plan id is passed to the details request below, which ties the summary and
        // details calls to the same plan.
        ServicePlanSummary plan = getServicePlanSummary(new ServicePlanSummaryRequest("7001")).getList().get(0);
        assertEquals(2, plan.getAvailableServicesCount());
        ServicePlanDetailsResponse details = getServicePlanDetails(new ServicePlanDetailsRequest("7001", plan.getId()));
        assertEquals("Maintenance Plus", details.getName());
        assertEquals("01/20/2015", details.getRedeemedServices().get(0).getRedeemedDate());
        // Plan 99 does not exist for vehicle 7001, so the details response reports failure.
        assertFalse(getServicePlanDetails(new ServicePlanDetailsRequest("7001", 99)).isSuccessful());
    }

    /** Messages, details, parts offers, special offers with their cars and pass; an unknown offer gives none. */
    @Test
    public void messagesAndOffers() {
        List<MessageGroup> groups = getMessages();
        assertEquals("Dealer News", groups.get(0).getName());
        assertEquals(2, groups.get(0).getMessages().size());
        assertEquals("Your vehicle is ready for pick-up.", getMessageDetails(2).getText());
        assertEquals("Brake check special", getServiceAndPartsMessages("101").get(0).getTitle());
        assertEquals(2, getSpecialOffers("101").getAllOffers().size());
        assertEquals("Silverado lease deal", getSpecialOffer(10).getTitle());
        // An unknown offer gives null here, unlike most calls in this class, which return a
        // response with isSuccessful false.
        assertNull(getSpecialOffer(999));
        assertEquals("1GCVKREC0GZ200003", getSpecialOfferInventoryList("101", "10").get(0).getVin());
        assertEquals("Silverado 1500", getSpecialOfferInventoryItem("101", "10").getModel());
        // Offer 10 has a digital pass; for offer 11 the call reports failure instead.
        assertNotNull(getDigitalPass("10").getPkPass());
        assertFalse(getDigitalPass("11").isSuccessful());
    }

    /** Counts, cars by model, one car (an unknown VIN gives none), search, saved searches, quote (no store fails). */
    @Test
    public void inventory() throws Exception {
        assertEquals(3, getInventoryCounts("101").getVehicles().size());
        assertEquals(2, getInventoryDetail("101", "Chevrolet", "Malibu", CarCondition.NEW).getInventory().size());
        // The price is compared as a floating-point value with a delta of 0, so it must equal
        // 31900 exactly.
        assertEquals(31900, getInventoryItem("101", "1GTV2UEC0EZ200004").getCar().getPrice(), 0);
        // An unknown VIN still returns a response object, but with a null car.
        assertNull(getInventoryItem("101", "NOSUCHVIN").getCar());
        // Searches store 102 for new Ford cars; two results are expected.
        SearchInventoryRequest search = new SearchInventoryRequest();
        search.setStoreId("102");
        search.setMake("Ford");
        search.setCondition("New");
        assertEquals(2, searchInventory(search).getSearchResults().size());
        CreateSearchCriteriaRequest criteria = new CreateSearchCriteriaRequest();
        criteria.setAccountId("A1001");
        criteria.setSearchCriteriaName("Trucks");
        assertTrue(createInventorySearchCriteria(criteria).isSuccessful());
        SearchCriteria saved = getInventorySearchCriteria().getSearchCriteria().get(0);
        assertEquals("Trucks", saved.getSearchCriteriaName());
        assertTrue(deleteInventorySearchCriteria(saved.getInventorySearchCriteriaWk()).isSuccessful());
        // Deleting the same key a second time fails, which shows the first delete removed the
        // record.
        assertFalse(deleteInventorySearchCriteria(saved.getInventorySearchCriteriaWk()).isSuccessful());
        // Gson fills Quote's m-prefixed fields straight from the JSON keys, accepting its
        // single-quoted, unquoted-key form; a quote with a store, name and VIN succeeds.
        assertTrue(requestQuote(new Gson().fromJson("{mStoreId:'101',mFirstName:'Dana',mVin:'1G1ZE5ST0GF200001'}", Quote.class)));
        // An empty Quote has no store, so the request returns false.
        assertFalse(requestQuote(new Quote()));
    }

    /** Appointment provider and a test-drive booking; booking the same slot again fails. */
    @Test
    public void appointments() {
        assertEquals("Drop off", getAppointmentProvider("101").getAppointmentProvider().getCustomerServices().get(0).getValue());
        Car car = new Car();
        car.setMake("Chevrolet");
        car.setModel("Malibu");
        Appointment appointment = new Appointment();
        appointment.setCar(car);
        appointment.setContactInfo(new PersonContactInfo("Dana", "Driver", "5125550101", "demo@example.com"));
        appointment.setDate("07/01/2015");
        appointment.setTimeWk("3");
        // The first booking gets a positive appointment key; repeating the same appointment for
        // the same date and time slot fails.
        assertTrue(createAppointment(appointment, "101", true).getAppointmentWk() > 0);
        assertFalse(createAppointment(appointment, "101", true).isSuccessful());
    }

    /** Loyalty summary and the member's points; an unknown member fails. */
    @Test
    public void loyalty() {
        assertTrue(getLoyaltySummary().hasLoyaltyData());
        // Member 9001 has 450 points, needs 50 more for the next redemption, and has four history
        // entries; member 1 is unknown and fails.
        LoyaltyDetails details = getLoyaltyDetails(9001).getLoyaltyDetails();
        assertEquals(450, details.getPoints());
        assertEquals(50, details.getPointsToNextRedemption());
        assertEquals(4, details.getPointHistory().size());
        assertFalse(getLoyaltyDetails(1).isSuccessful());
    }

    /** v3.1: stores (an unknown one fails), vehicles with details and services, invoices, registration search and submit. */
    @Test
    public void storesVehiclesInvoicesAndRegistration() {
        assertEquals(2, getStores().getList().size());
        assertEquals("Elm Street Chevrolet", getStoreDetails("101").getStoreDetails().getName());
        assertFalse(getStoreDetails("999").isSuccessful());
        List<UserVehicle> vehicles = getUserVehicles().getList();
        UserVehicle malibu = vehicles.get(0);
        // The vehicle's details come from following its details link with GET, and the raw reply
        // is parsed by UserVehicleDetailsResponse.create.
        assertEquals("Blue Malibu", UserVehicleDetailsResponse.create(followLink(RequestMethod.GET, malibu.getDetailsLink())).getUserVehicle().getNickname());
        // The service count is taken before the create, so the new service is expected at index
        // count; with two services before, it is read back at index 2.
        int count = getVehicleServices(malibu).getList().size();
        VehicleService service = new VehicleService();
        service.setServiceDate("07/01/2015");
        service.setMileage(43500);
        service.setDescription("Wash");
        assertTrue(createVehicleService(new VehicleServiceRequest(malibu, service)).isSuccessful());
        VehicleService added = getVehicleServices(malibu).getList().get(count);
        added.setDescription("Full wash");
        // The update sends the service read back from the server, so the server can match it to
        // the stored one; the re-read at the same index shows the new description.
        assertTrue(updateVehicleService(new VehicleServiceRequest(malibu, added)).isSuccessful());
        assertEquals("Full wash", getVehicleServices(malibu).getList().get(count).getDescription());
        assertEquals(Invoice.Status.OPEN, getInvoiceDetails(malibu.getAccountVehicleId(), "8001").getInvoice().getStatus());
        // An unknown invoice number on the same vehicle reports failure.
        assertFalse(getInvoiceDetails(malibu.getAccountVehicleId(), "9999").isSuccessful());
        CarRegistrationData data = new CarRegistrationData();
        data.setLastName("Driver");
        data.setLicensePlate("DMO4321");
        // A last name plus a licence plate finds the registration record, and its key is submitted
        // as a one-element list.
        Car found = carRegistrationSearch(new CarRegistrationSearchRequest(data)).getVehicles().get(0);
        assertEquals("1GTV2UEC0EZ100003", found.getVin());
        List<Integer> wks = Collections.singletonList(found.getVehicleRegistrationVehicleWk());
        assertTrue(submitCarRegistration(new CarRegistrationSubmitRequest(data, wks)).isSuccessful());
        // A successful submit adds the found car to the user's vehicles, so the list is one longer
        // than at the start of the test.
        assertEquals(vehicles.size() + 1, getUserVehicles().getList().size());
    }

    /** Colours, the account's cars (an unknown account fails), the store logo (an unknown store gives none). */
    @Test
    public void colorsAccountCarsAndLogo() {
        List<String> colors = getCarColors();
        // The first colour is the app's own resource label for "any", so the comparison goes
        // through mApp.getString rather than a literal.
        assertEquals(mApp.getString(R.string.showroom_search_any_label), colors.get(0));
        assertTrue(colors.contains("Silver"));
        assertEquals("1G1ZE5E70DF100001", getAccountCars("A1001").getVehicleList().get(0).getVin());
        assertFalse(getAccountCars("nobody").isSuccessful());
        assertNotNull(getStoreLogo("101"));
        // An unknown store gives a null logo, while store 101 gives one.
        assertNull(getStoreLogo("999"));
    }
}

/*
 * Carries one appointment booking: date, time slot, car, provider, advisor, chosen repair
 * services, transportation option, contact info and notes. It can be built from JSON with Gson,
 * passed between components as a Parcelable, and turned into a request JSONObject. Parceling runs
 * through writeToParcel and readFromParcel, which must keep the same field order. The static
 * toJson reads the car, contact and advisor, then adds either the service and transportation lists
 * or test-drive placeholders. It finishes with the date, a time-slot object and an AppointmentType
 * of TestDrive or Sales.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.Gson;
import com.imobile3.toolkit.utils.iM3ParcelHelper;
import com.imobile3.toolkit.utils.iM3StringFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NamingConvention")
public class Appointment implements Parcelable {

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    private String Date;
    private String Time;
    /**
     * Kept as a string but parsed with Integer.valueOf in toJson. It must hold a numeric string
     * such as "12", or a NumberFormatException is thrown there, and a null value throws too.
     */
    private String TimeWk;
    /**
     * This field is named like its type, so inside this class the bare name Car refers to the
     * field. That is why readFromParcel spells out the fully qualified class names for Car and
     * Advisor.
     */
    private Car Car;
    private AppointmentProvider mProvider;
    private Advisor Advisor;
    private List<KeyValuePair> RepairServices;
    private KeyValuePair CustomerService;
    private PersonContactInfo ContactInfo;
    private String ServiceNotes;
    private boolean AddToMyCars;
    private String MaintenanceNotes;

    public Appointment() {
        super();
    }

    /**
     * Delegates to readFromParcel so the whole read order lives in one method beside
     * writeToParcel.
     */
    protected Appointment(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.Date);
        out.writeString(this.Time);
        out.writeString(this.TimeWk);
        out.writeParcelable(this.Car, flags);
        out.writeParcelable(this.mProvider, flags);
        out.writeParcelable(this.Advisor, flags);
        // writeTypedList records a null list as a marker, which createTypedArrayList turns back
        // into null rather than an empty list.
        out.writeTypedList(RepairServices);
        out.writeParcelable(this.CustomerService, flags);
        out.writeParcelable(this.ContactInfo, flags);
        out.writeString(this.ServiceNotes);
        out.writeString(this.MaintenanceNotes);
        // Written last, so readFromParcel must read it last with the matching helper.
        iM3ParcelHelper.writeBoolean(out, this.AddToMyCars);
    }

    private void readFromParcel(Parcel in) {
        this.Date = in.readString();
        this.Time = in.readString();
        this.TimeWk = in.readString();
        this.Car = in.readParcelable(com.elmeza.driverconnect.domainobjects.legacy.Car.class.getClassLoader());
        this.mProvider = in.readParcelable(AppointmentProvider.class.getClassLoader());
        this.Advisor = in.readParcelable(com.elmeza.driverconnect.domainobjects.legacy.Advisor.class.getClassLoader());
        // Reads the list with KeyValuePair.CREATOR directly instead of a class loader, pairing
        // with writeTypedList above.
        this.RepairServices = in.createTypedArrayList(KeyValuePair.CREATOR);
        this.CustomerService = in.readParcelable(KeyValuePair.class.getClassLoader());
        this.ContactInfo = in.readParcelable(PersonContactInfo.class.getClassLoader());
        this.ServiceNotes = in.readString();
        this.MaintenanceNotes = in.readString();
        this.AddToMyCars = iM3ParcelHelper.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTimeWk() {
        return TimeWk;
    }

    public void setTimeWk(String timeWk) {
        TimeWk = timeWk;
    }

    public Car getCar() {
        return Car;
    }

    public void setCar(Car car) {
        Car = car;
    }

    public AppointmentProvider getProvider() {
        return mProvider;
    }

    public void setProvider(AppointmentProvider provider) {
        mProvider = provider;
    }

    public Advisor getAdvisor() {
        return Advisor;
    }

    public void setAdvisor(Advisor advisor) {
        Advisor = advisor;
    }

    public List<KeyValuePair> getRepairServices() {
        return RepairServices;
    }

    public void setRepairServices(List<KeyValuePair> repairServices) {
        RepairServices = repairServices;
    }

    public KeyValuePair getCustomerService() {
        return CustomerService;
    }

    public void setCustomerService(KeyValuePair customerService) {
        CustomerService = customerService;
    }

    public PersonContactInfo getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(PersonContactInfo contactInfo) {
        ContactInfo = contactInfo;
    }

    public String getServiceNotes() {
        return ServiceNotes;
    }

    public void setServiceNotes(String notes) {
        this.ServiceNotes = notes;
    }

    public boolean addCarToMyCars() {
        return AddToMyCars;
    }

    public void setAddCarToMyCars(boolean addToMyCars) {
        this.AddToMyCars = addToMyCars;
    }

    public String getMaintenanceNotes() {
        return MaintenanceNotes;
    }

    public void setMaintenanceNotes(String maintenanceNotes) {
        this.MaintenanceNotes = maintenanceNotes;
    }

    /**
     * Returns null for null or empty input. Otherwise Gson maps keys onto the fields by name, and
     * malformed JSON makes Gson throw.
     */
    public static Appointment fromJson(String jsonString) {
        Appointment appointment = null;
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            appointment = gson.fromJson(jsonString, Appointment.class);
        }
        return appointment;
    }

    /**
     * Car and contact info are dereferenced without null checks, and outside test drives so are
     * RepairServices and CustomerService. The caller must set them before calling, along with a
     * numeric TimeWk.
     */
    public static JSONObject toJson(Appointment appointment, String storeId, boolean isTestDrive) throws JSONException {
        JSONObject jsonObj = new JSONObject();

        // AppointmentWk is always -1 and AccountId always JSON null, whatever the appointment
        // holds.
        jsonObj.put("AppointmentWk", -1);
        jsonObj.put("StoreId", storeId);
        jsonObj.put("AccountId", JSONObject.NULL);
        // An id of 0 still counts when the car is registered online. For example, id 0 and
        // registered sends VehicleId 0, while id 0 and not registered sends null.
        if ((appointment.getCar().getId() > 0) || (appointment.getCar().isRegisteredOnline())) {
            jsonObj.put("VehicleId", appointment.getCar().getId());
        } else {
            jsonObj.put("VehicleId", JSONObject.NULL);
        }
        jsonObj.put("Make", appointment.getCar().getMake());
        jsonObj.put("Model", appointment.getCar().getModel());
        // Year goes out as text, for example 2015 becomes "2015".
        jsonObj.put("ModelYear", Integer.toString(appointment.getCar().getYear()));

        jsonObj.put("First", appointment.getContactInfo().getFirstName());
        jsonObj.put("Last", appointment.getContactInfo().getLastName());
        // A null phone or email becomes an explicit JSON null, so the key is always present. A
        // phone number is passed through the formatter before being sent.
        if (appointment.getContactInfo().getPhoneNumber() != null) {
            jsonObj.put("Phone", iM3StringFormatter.stripNonNumericChars(appointment.getContactInfo().getPhoneNumber()));
        } else {
            jsonObj.put("Phone", JSONObject.NULL);
        }
        if (appointment.getContactInfo().getEmail() != null) {
            jsonObj.put("Email", appointment.getContactInfo().getEmail());
        } else {
            jsonObj.put("Email", JSONObject.NULL);
        }

        // A missing advisor or an advisor id of -1 both yield EmpId null.
        if ((appointment.getAdvisor() != null) && (appointment.getAdvisor().getId() != -1)) {
            jsonObj.putOpt("EmpId", appointment.getAdvisor().getId());
        } else {
            jsonObj.put("EmpId", JSONObject.NULL);
        }

        jsonObj.put("Mileage", appointment.getCar().getMileage());

        // Test drives send no services or transportation options and empty notes; Vin is added
        // only when the car has one.
        if (isTestDrive) {
            JsonHelper.putObject(jsonObj, "ServiceList", null);
            JsonHelper.putObject(jsonObj, "TransportationOptionList", null);
            JsonHelper.putObject(jsonObj, "MaintenanceNotes", "");
            JsonHelper.putObject(jsonObj, "ServiceNotes", "");
            if ((appointment.getCar() != null) && (appointment.getCar().getVin() != null)) {
                jsonObj.put("Vin", appointment.getCar().getVin());
            }
        } else {
            // Service List

            JSONArray maintenanceServices = new JSONArray();
            // Each repair service becomes one entry: its key as ServiceOfferedWk, its value as
            // Description, ServiceTypeWk fixed at 1 and IsRecommended null. An empty list yields
            // an empty array.
            for (int i = 0; i < appointment.getRepairServices().size(); ++i) {
                JSONObject maintenanceService = new JSONObject();
                KeyValuePair repairService = appointment.getRepairServices().get(i);
                maintenanceService.put("ServiceOfferedWk", repairService.getKey());
                maintenanceService.put("ServiceTypeWk", 1);
                maintenanceService.put("Description", repairService.getValue());
                maintenanceService.put("IsRecommended", JSONObject.NULL);
                maintenanceServices.put(maintenanceService);
            }
            jsonObj.put("ServiceList", maintenanceServices);

            // Customer Service List

            JSONArray maintenanceCustomerServices = new JSONArray();
            JSONObject maintenanceCustomerService = new JSONObject();
            maintenanceCustomerService.put("Description", appointment.getCustomerService().getValue());
            maintenanceCustomerService.put("TransportationOptionWk", appointment.getCustomerService().getKey());
            maintenanceCustomerServices.put(maintenanceCustomerService);
            jsonObj.put("TransportationOptionList", maintenanceCustomerServices);

            // Null or empty notes are normalized to "", so both note keys are always present.
            if ((appointment.getMaintenanceNotes() != null) && (appointment.getMaintenanceNotes().length() > 0)) {
                jsonObj.put("MaintenanceNotes", appointment.getMaintenanceNotes());
            } else {
                jsonObj.put("MaintenanceNotes", "");
            }

            if ((appointment.getServiceNotes() != null) && (appointment.getServiceNotes().length() > 0)) {
                jsonObj.put("ServiceNotes", appointment.getServiceNotes());
            } else {
                jsonObj.put("ServiceNotes", "");
            }
        }

        jsonObj.put("AppointmentDate", appointment.getDate());

        JSONObject timeSlot = new JSONObject();
        // TimeWk goes out as a number, for example "12" becomes 12, alongside the display text
        // from Time.
        timeSlot.put("TimeWk", Integer.valueOf(appointment.getTimeWk()));
        timeSlot.put("SlotDescription", appointment.getTime());
        jsonObj.put("Timeslot", timeSlot);

        if (isTestDrive) {
            jsonObj.put("AppointmentType", "TestDrive");
        } else {
            jsonObj.put("AppointmentType", "Sales");
        }

        return jsonObj;
    }
}

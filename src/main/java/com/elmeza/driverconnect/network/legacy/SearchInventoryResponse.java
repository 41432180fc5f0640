/*
 * Builds inventory search results from an iM3HttpResponse. create keeps the raw HTTP response,
 * then parses its body into the inherited status message and a list of ShowroomCar.
 * getErrorMessage checks that kept HTTP response first, so a connection failure yields a timeout
 * message ahead of any server status text.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchInventoryResponse extends LegacyBaseResponse2 {

    /**
     * Set only by create. connectionError() dereferences it, so instances made with the public
     * constructor must not call it.
     */
    private iM3HttpResponse mHttpResponse;

    private List<ShowroomCar> mSearchResults;

    public SearchInventoryResponse() {
    }

    public boolean connectionError() {
        return mHttpResponse.connectionError();
    }

    /**
     * A connection error takes priority. Otherwise the inherited status-based message is returned.
     */
    @Override
    public String getErrorMessage() {
        if (connectionError()) {
            return MainApp.getInstance().getString(R.string.showroom_error_search_timeout);
        }
        return super.getErrorMessage();
    }

    /**
     * Null when the body is empty or parsing failed. An empty list means the body parsed but held
     * no inventory.
     */
    public List<ShowroomCar> getSearchResults() {
        return mSearchResults;
    }

    public void setSearchResults(List<ShowroomCar> searchResults) {
        this.mSearchResults = searchResults;
    }

    /**
     * Never returns null. The status message is set before the vehicle loop, so it is kept even if
     * a later car fails to parse.
     */
    public static SearchInventoryResponse create(iM3HttpResponse httpReponse) {
        SearchInventoryResponse response = new SearchInventoryResponse();
        response.mHttpResponse = httpReponse;

        final String json = httpReponse.getBody();

        if (TextUtils.isEmpty(json)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                response.setStatusMessage(jsonObject);

                final JSONArray inventoryList  = jsonObject.optJSONArray("inventoryList");

                // Cars accumulate in a local list and are published only after the whole loop
                // succeeds, so one bad element discards every car rather than leaving a partial
                // list.
                ArrayList<ShowroomCar> vehicles = new ArrayList<ShowroomCar>();
                if (inventoryList != null) {
                    for (int i = 0; i < inventoryList.length(); i++) {
                        final JSONObject json_car = inventoryList.getJSONObject(i);
                        ShowroomCar car = new ShowroomCar();

                        car.setExteriorColor(JsonHelper.getString(json_car, "ExteriorColor"));
                        car.setMake(JsonHelper.getString(json_car, "Make"));
                        car.setModel(JsonHelper.getString(json_car, "Model"));
                        car.setYear(JsonHelper.getString(json_car, "ModelYear"));
                        car.setVin(JsonHelper.getString(json_car, "VIN"));
                        car.setImageUrl(JsonHelper.getString(json_car, "VehicleImageUrl"));
                        car.setLatitude(JsonHelper.getString(json_car, "Latitude"));
                        car.setLongitude(JsonHelper.getString(json_car, "Longitude"));

                        // Odometer, OrgWk and Price are optional. When absent or JSON null, the
                        // car's setter is never called and it keeps its default. When present but
                        // not numeric, getInt throws.
                        if (!json_car.isNull("Odometer")) {
                            car.setMileage(json_car.getInt("Odometer"));
                        }

                        if (!json_car.isNull("OrgWk")) {
                            // The numeric OrgWk is stored as a string; for example, 42 becomes
                            // "42".
                            car.setStoreId(Integer.toString(json_car.getInt("OrgWk")));
                        }

                        if (!json_car.isNull("Price")) {
                            car.setPrice(json_car.getInt("Price"));
                        }

                        // NewUsed is required, and the comparison is exact. "New" maps to NEW,
                        // "Certified Used" to CERTIFIED_USED, and every other value to USED.
                        if(json_car.getString("NewUsed").equals("New")){
                            car.setCondition(CarCondition.NEW);
                        } else if(json_car.getString("NewUsed").equals("Certified Used")) {
                            car.setCondition(CarCondition.CERTIFIED_USED);
                        } else {
                            car.setCondition(CarCondition.USED);
                        }

                        vehicles.add(car);
                    }
                }

                response.setSearchResults(vehicles);
            } catch (Exception e) {
                iM3Logger.w(e);
            }
        }
        return response;
    }
}

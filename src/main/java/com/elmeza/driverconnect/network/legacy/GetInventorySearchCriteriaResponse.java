/*
 * Parses saved inventory search criteria from a JSON body, converting each element of
 * "SearchCriterias" with SearchCriteria.fromJson. fromJson always returns a response; empty input
 * or a parse error is only logged.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInventorySearchCriteriaResponse extends LegacyBaseResponse2 {

    private List<SearchCriteria> mSearchCriteria;

    public List<SearchCriteria> getSearchCriteria() {
        return mSearchCriteria;
    }

    public void setSearchCriteria(List<SearchCriteria> searchCriteria) {
        mSearchCriteria = searchCriteria;
    }

    public static GetInventorySearchCriteriaResponse fromJson(String jsonString) {
        GetInventorySearchCriteriaResponse response = new GetInventorySearchCriteriaResponse();

        if (TextUtils.isEmpty(jsonString)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
        } else {
            try {
                JSONObject json = new JSONObject(jsonString);
                response.setStatusMessage(json);
                // A present, non-null key always yields a list, empty when the value is not an
                // array or has no elements; a missing or null key leaves the list null.
                if (!json.isNull("SearchCriterias")) {
                    JSONArray array = json.optJSONArray("SearchCriterias");
                    // The list is attached before it is filled, so if the third element fails to
                    // parse, the response keeps the first two.
                    response.setSearchCriteria(new ArrayList<SearchCriteria>());
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            response.getSearchCriteria().add(SearchCriteria.fromJson(array.getJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
            }
        }

        return response;
    }
}

/*
 * Turns the data of a successful reply into a list of Recall objects read from the RecallList
 * array. A JSON error during mapping downgrades the response status to ERROR.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecallsResponse extends DriverConnectResponse {

    /**
     * Null unless the reply is OK and RecallList holds at least one element, so callers see null
     * rather than an empty list when there are no recalls.
     */
    private List<Recall> mRecallsList;

    public RecallsResponse() {
        super();
    }

    public List<Recall> getRecallsList() {
        return mRecallsList;
    }

    /**
     * Runs only after the superclass has set the status and data.
     */
    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);

        if (getResponseStatus() == ResponseStatus.OK) {
            try {
                JSONObject json = new JSONObject(getData());
                JSONArray jsonArray = json.optJSONArray("RecallList");
                // An empty array leaves mRecallsList null, the same as a missing array.
                if (jsonArray != null && jsonArray.length() > 0) {
                    mRecallsList = new ArrayList<Recall>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject recall_json = jsonArray.getJSONObject(i);
                        Recall recall = new Recall();

                        // RecallWk must be an int, and all five string keys must be present. A
                        // missing key throws, jumping to the catch below.
                        recall.setId(recall_json.getInt("RecallWk"));
                        // The campaign number, CampNo, is what fills the recall title.
                        recall.setTitle(recall_json.getString("CampNo"));
                        recall.setConsequenceDefect(recall_json.getString("ConsequenceDefect"));
                        recall.setCorrectiveAction(recall_json.getString("CorrectiveAction"));
                        recall.setDefectDescription(recall_json.getString("DefectDescription"));
                        recall.setDate(recall_json.getString("RecallDate"));
                        mRecallsList.add(recall);
                    }
                }
            } catch (JSONException e) {
                // Recalls added before the failure stay in mRecallsList, even though the status is
                // now ERROR.
                setResponseStatus(ResponseStatus.ERROR);
                iM3Logger.w(e);
            }
        }

    }
}

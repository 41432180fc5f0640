/*
 * Parses the special offers payload into a flat offer list, a pass market URL and a two-level tree
 * of categories holding groups of offers. handleResponse drives the work: after the base class has
 * read the response, it parses getData() as a JSON object and builds one offer per entry of the
 * "messages" array. It then buckets the offers by category, buckets each category by group, and
 * sorts the categories by name. Offers without a category or group name are given the default
 * names in place, so the objects returned by getAllOffers are changed too.
 */
package com.elmeza.driverconnect.network.legacy;

import android.support.annotation.NonNull;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageCategory;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialOffersResponse extends DriverConnectResponse {
    private static final String DEFAULT_GROUP = MainApp.getInstance().getString(R.string.special_offers_default_category);
    private static final String DEFAULT_CATEGORY = MainApp.getInstance().getString(R.string.special_offers_default_category);

    private List<SpecialOffer> mAllOffers;
    private List<MessageCategory> mCategories;
    private String mPassmarketUrl;

    public List<SpecialOffer> getAllOffers() {
        return mAllOffers;
    }

    public List<MessageCategory> getCategories() {
        return mCategories;
    }

    public String getPassMarketUrl() {
        return mPassmarketUrl;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);

        try {
            JSONObject json = new JSONObject(getData());

            mPassmarketUrl = JsonHelper.getString(json, "PassMarketUrl");

            // optJSONArray returns null when "messages" is absent or is not an array; in that case
            // both lists stay null, not empty.
            JSONArray array = json.optJSONArray("messages");

            if (array != null) {
                mAllOffers = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    mAllOffers.add(SpecialOffer.fromJson(item));
                }

                mCategories = separateCategories(mAllOffers);
                sortCategoriesAlphabetically();
            }
        } catch (JSONException e) {
            // A malformed entry aborts the whole parse and marks the response as an error; offers
            // built before the failure stay in mAllOffers, but categories are never built.
            setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
            iM3Logger.w(e);
        }
    }

    /**
     * Takes a list of {@link SpecialOffer}s and creates categories from them.
     * Then gathers the groups to their respective categories.
     */
    private List<MessageCategory> separateCategories(@NonNull List<SpecialOffer> offers) {

        // A HashMap gives no category order, which is why the result is sorted afterwards.
        Map<String, List<SpecialOffer>> categoryMap = new HashMap<>();

        for (SpecialOffer item : offers) {

            if (item.getCategoryName() == null) {
                item.setCategoryName(DEFAULT_CATEGORY);
            }

            if (!categoryMap.containsKey(item.getCategoryName())) {
                categoryMap.put(item.getCategoryName(), new ArrayList<SpecialOffer>());
            }


            // Each offer lands in exactly one bucket, keyed by its category name after the default
            // has been applied.
            categoryMap.get(item.getCategoryName()).add(item);
        }

        List<MessageCategory> categories = new ArrayList<>();

        for (Map.Entry<String, List<SpecialOffer>> category : categoryMap.entrySet()) {
            categories.add(new MessageCategory(category.getKey(), separateGroups(category.getValue())));
        }

        return categories;
    }

    private List<MessageGroup> separateGroups(@NonNull List<SpecialOffer> offers) {

        // LinkedHashMap keeps groups in the order their first offer appears, and offers within a
        // group keep their list order; for example, group names B, A, B yield groups [B, A], with
        // B holding two offers.
        Map<String, MessageGroup> groupMap = new LinkedHashMap<>();
        for (SpecialOffer item : offers) {


            if (item.getGroupName() == null) {
                item.setGroupName(DEFAULT_GROUP);
            }

            if (!groupMap.containsKey(item.getGroupName())) {
                MessageGroup group = new MessageGroup(item.getGroupName());
                groupMap.put(item.getGroupName(), group);
            }

            groupMap.get(item.getGroupName()).addMessage(item);
        }

        return new ArrayList<>(groupMap.values());

    }

    private void sortCategoriesAlphabetically() {

        Comparator<MessageCategory> categoryNameComparator = new Comparator<MessageCategory>() {
            @Override
            public int compare(MessageCategory lhs, MessageCategory rhs) {
                int returnStatus = 0;

                // The default category sorts after every other named category, and null names sort
                // before all others. Remaining names compare with String.compareTo, so case
                // matters: "Zeta" sorts before "alpha".
                if (DEFAULT_CATEGORY.equals(rhs.getName())) {
                    returnStatus = -1;
                } else if (DEFAULT_CATEGORY.equals(lhs.getName())) {
                    returnStatus = 1;
                } else if (lhs.getName() == null && rhs.getName() == null) {
                    returnStatus = 0;
                } else if (lhs.getName() == null) {
                    returnStatus = -1;
                } else if (rhs.getName() == null) {
                    returnStatus = 1;
                } else {
                    returnStatus = lhs.getName().compareTo(rhs.getName());
                }

                return returnStatus;
            }
        };

        Collections.sort(mCategories, categoryNameComparator);
    }
}

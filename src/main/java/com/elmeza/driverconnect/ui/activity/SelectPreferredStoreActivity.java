/*
 * Fetches the store list off the main thread, sorts it by name and shows only the names. Tapping a
 * row loads that store's details. On success it saves them as the preferred store, replaces the
 * stored logo, records the store id on a logged-in user's account, then opens the main screen and
 * closes. The mStores list is shared between the load and the tap handler, because a row's
 * position is used as an index into it.
 */
package com.elmeza.driverconnect.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.views.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store picker: the stores by name; the chosen one becomes the preferred store, with its details
 * and logo, and the main screen opens on the "moduleToDisplay" module. "showPrompt" shows a line
 * asking for the choice.
 */
public class SelectPreferredStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListView mListView;
    private TextView mTxtEmpty;
    /**
     * Starts empty, so it is safe to index only once the load has filled it. Until then the list
     * has no adapter, so no row can be tapped.
     */
    private List<Store> mStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_preferred_store_activity);
        setActionBarTitle(getString(R.string.select_store_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getBooleanExtra(IntentExtra.SHOW_PROMPT_SCREEN, false))
            findViewById(R.id.select_store_prompt).setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.list);
        mTxtEmpty = (TextView) findViewById(R.id.empty_text);
        mListView.setEmptyView(mTxtEmpty);
        mListView.setOnItemClickListener(this);

        new BaseAsyncTask<Void, Void, JsonListResponse<Store>>()
        {
            @Override
            protected JsonListResponse<Store> doInBackground(Void... params)
            {
                return WebServices.getStores();
            }

            @Override
            protected void onPostExecute(JsonListResponse<Store> response)
            {
                // Stops here so the views of an activity that is already closing are left alone.
                if (isFinishing())
                    return;

                if (response.isSuccessful() && response.getList() != null)
                {
                    mStores = response.getList();
                    // Sorting happens before the names are built, so row i shows mStores.get(i).
                    // For example, tapping the third row picks mStores.get(2).
                    Collections.sort(mStores, new Store.NameComparator());
                    List<String> names = new ArrayList<>();
                    for (Store store : mStores)
                        names.add(store.getName());
                    mListView.setAdapter(new ArrayAdapter<>(SelectPreferredStoreActivity.this, android.R.layout.simple_list_item_1, names));
                }
                else
                {
                    // On failure the server's message goes into the empty view, which the list
                    // shows because it has no adapter.
                    mTxtEmpty.setText(response.getErrorMessage());
                }
            }
        }.execute(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The id is read on the main thread and captured as a final local, so the background step
        // never touches mStores.
        final String storeId = mStores.get(position).getId();

        new BaseAsyncTask<Void, Void, StoreDetailsResponse>()
        {
            @Override
            protected void onPreExecute()
            {
                ProgressDialog.show(SelectPreferredStoreActivity.this, R.string.select_store_saving);
            }

            @Override
            protected StoreDetailsResponse doInBackground(Void... params)
            {
                StoreDetailsResponse response = WebServices.getStoreDetails(storeId);
                if (response.isSuccessful() && response.getStoreDetails() != null)
                {
                    // The preferred store, logo and account are all updated in the background
                    // step, before the screen reacts to the result.
                    APP.setPreferredStore(response.getStoreDetails());

                    // Without a logo the previous store's one must not stay.
                    Bitmap logo = LegacyWebServices.getStoreLogo(storeId);
                    if (logo != null)
                        APP.setStoreLogo(logo);
                    else
                        APP.clearStoreLogo();

                    // A logged-in user keeps the pick on the account, so the next login brings it back.
                    User user = APP.getLoggedInUser();
                    if (user != null)
                    {
                        user.setPreferredStoreId(storeId);
                        // The app's copy of the user changes only when the server accepts the
                        // update. If the update fails, the store choice still succeeds and the
                        // main screen still opens.
                        if (LegacyWebServices.updateUser(user))
                            APP.setUser(user);
                    }
                }
                return response;
            }

            @Override
            protected void onPostExecute(StoreDetailsResponse response)
            {
                // The dialog is dismissed before the branch, so it closes whether the result is a
                // success or an error.
                ProgressDialog.dismiss(SelectPreferredStoreActivity.this);

                if (response.isSuccessful() && response.getStoreDetails() != null)
                {
                    // Passes the module this screen was opened with to the main screen, then
                    // finishes so Back does not return to the picker.
                    ActivityHelper.startMainActivity(SelectPreferredStoreActivity.this, getIntent().getStringExtra(IntentExtra.MODULE_TO_DISPLAY_KEY));
                    finish();
                }
                else
                {
                    // On failure the picker stays open, so another store can be tried.
                    showToast(response.getErrorMessage());
                }
            }
        }.execute(true);
    }
}

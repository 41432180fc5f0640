/*
 * Shows the tools list taken from the app's tools module and opens the chosen tool. Each row's
 * module key picks an icon from TOOL_ICONS and, on a click or from a toolToDisplay launch extra, a
 * branch in showToolModule. Some keys open a fragment through showToolFragment and some open a URL
 * from string resources. The QR key starts a scan whose result comes back in onActivityResult and
 * is shown in a dialog. showToolFragment puts a tool in the detail pane on two-pane layouts;
 * otherwise it goes in the main content frame with a back-stack entry.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.ScanResult;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentIntegratorSupportV4;
import com.google.zxing.integration.android.IntentResult;
import com.imobile3.toolkit.utils.iM3VersionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Keys are the module keys that showToolModule switches on; a module whose key has no entry
     * gets an invisible icon in its row.
     */
    private static final HashMap<String, Integer> TOOL_ICONS = new HashMap<>();
    static {
        TOOL_ICONS.put("GasStation", R.drawable.ic_find_gas);
        TOOL_ICONS.put("LocalParking", R.drawable.ic_find_parking);
        TOOL_ICONS.put("CarFinder", R.drawable.ic_find_car);
        TOOL_ICONS.put("ParkingMeter", R.drawable.ic_parking_meter);
        TOOL_ICONS.put("Flashlight", R.drawable.ic_flashlight);
        TOOL_ICONS.put("QRCodeReader", R.drawable.ic_qr_code);
        TOOL_ICONS.put("Calculator", R.drawable.ic_loan_calculator);
        TOOL_ICONS.put("View Terms", R.drawable.ic_terms_conditions);
        TOOL_ICONS.put("KelleyBlueBook", R.drawable.ic_kelley_blue_book);
        TOOL_ICONS.put("Tutorial", R.drawable.ic_tutorial);
    }

    private ListView mListView;

    /**
     * Starts empty so the list still builds when the app has no tools module; the adapter gets the
     * same items in the same order, which onItemClick relies on when it indexes this list by row
     * position.
     */
    private List<Module> mToolsList = new ArrayList<>();

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (APP.getToolsModule() != null)
            mToolsList = APP.getToolsModule().getSubModules();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_two_pane_list_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.list);

        // The footer is added before setAdapter because older platform versions reject
        // addFooterView once an adapter is set.
        addVersionFooter(inflater);

        ToolAdapter adapter = new ToolAdapter(getActivity());
        adapter.addAll(mToolsList);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        //display a specific tool requested by the launching intent
        final Intent intent = getActivity().getIntent();
        // The extra is removed once used, so recreating the view does not open the same tool
        // again.
        if (intent.hasExtra("toolToDisplay")) {
            showToolModule(intent.getStringExtra("toolToDisplay"));
            intent.removeExtra("toolToDisplay");
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setActionBarTitle(APP.getModuleTitle("Tools"));
    }

    private void addVersionFooter(LayoutInflater inflater) {
        final View footer = inflater.inflate(R.layout.tools_list_footer, mListView, false);

        String versionText;
        // Non-production builds add build details on further lines below the version name.
        if (MainApp.isProductionEnvironment())
            versionText = "v" + iM3VersionHelper.getAppVersionName(APP);
        else
            versionText = "v" + iM3VersionHelper.getAppVersionName(APP) + " release\nBuild Date: 07/20/15 09:41\nCommit SHA: 007125f";
        ((TextView) footer.findViewById(R.id.version)).setText(versionText);

        // Passing false for isSelectable keeps the footer from being clicked, so onItemClick only
        // sees tool rows, whose positions match mToolsList.
        mListView.addFooterView(footer, null, false);
        mListView.setFooterDividersEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pane shadow is shown only when the activity lays out two panes.
        if (getBaseActivity().hasTwoPanes())
            getView().findViewById(R.id.pane_shadow).setVisibility(View.VISIBLE);
    }

    private class ToolAdapter extends ArrayAdapter<Module> {

        public ToolAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row inflates tool_item and caches its views in a ViewHolder
            // tag, and a reused row reads them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tool_item, parent, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.text = (TextView) convertView.findViewById(R.id.text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Module module = getItem(position);
            holder.text.setText(module.getName());

            if (TOOL_ICONS.get(module.getKey()) != null) {
                holder.icon.setImageResource(TOOL_ICONS.get(module.getKey()));
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon view still takes up its space in the
                // row.
                holder.icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView icon;
            public TextView text;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Module feature = mToolsList.get(position);
        showToolModule(feature.getKey());
    }

    private void showToolModule(final String key) {
        Context ctx = getActivity();

        // A switch on a String throws NullPointerException for a null key; a key with no case does
        // nothing.
        switch (key) {
            case "CarFinder":
                showToolFragment(FindMyCarFragment.newInstance());
            break;

            case "LocalParking":
                IntentHelper.launchUrlIntent(ctx, getString(R.string.tools_find_parking_url));
            break;

            case "ParkingMeter":
                showToolFragment(ParkingMeterFragment.newInstance());
            break;

            case "GasStation":
                IntentHelper.launchUrlIntent(ctx, getString(R.string.tools_find_gas_url));
            break;

            case "Flashlight":
                showToolFragment(FlashlightFragment.newInstance());
            break;

            case "Calculator":
                showToolFragment(LoanCalculatorFragment.newInstance());
            break;

            case "QRCodeReader":
                // The integrator is built on this fragment, so the scan result is delivered to
                // this fragment's onActivityResult.
                final IntentIntegratorSupportV4 qrCodeIntegrator = new IntentIntegratorSupportV4(ToolsFragment.this);
                qrCodeIntegrator.initiateScan(IntentIntegrator.QR_CODE_TYPES); //restricted to QR codes only
            break;

            case "KelleyBlueBook":
                IntentHelper.launchUrlIntent(ctx, getString(R.string.tools_kelley_blue_book_url));
            break;

            case "Tutorial":
                showToolFragment(TutorialToggleFragment.newInstance());
            break;

            case "View Terms":
                showToolFragment(PrivacyPolicyFragment.newInstance());
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        //QR Code reader
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful result with the integrator's request code reaches this point; a
            // null parse result is ignored and no dialog is shown.
            final IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent);
            if (scanResult != null) {
                final ScanResult result = new ScanResult(scanResult.getContents());

                QrScannerDialog.newInstance(result).show(getFragmentManager(), null);
            }
        }
    }

    private void showToolFragment(Fragment fragment) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // On two panes the tool replaces the detail pane with no back-stack entry. On a single
        // pane it replaces the whole content frame and is pushed under its class name, so Back
        // returns to the list.
        if (getBaseActivity().hasTwoPanes())
            ft.replace(R.id.detail_fragment_container, fragment);
        else {
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commit();
    }

    @Override
    public String getScreenName() {
        return ("Tools");
    }
}

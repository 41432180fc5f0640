/*
 * Builds the rows of a car's showroom details list and draws them in a ListView. setData turns one
 * ShowroomCar into ListItem entries in a fixed order: prices from the second pricing group, detail
 * rows, a technical-specs header with its rows, features, then disclaimers. Each entry is tagged
 * with a ViewType ordinal, and a RowState array of the same length is created to match. getView
 * picks an init method from that type, which inflates or reuses a row and fills it through a view
 * holder stored in the view's tag. Expandable price rows read and write the shared RowState array
 * so they stay expanded or collapsed when views are reused, and setData must run before any row
 * state is read or set.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.PricingGroup;
import com.elmeza.driverconnect.domainobjects.legacy.PricingItem;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.ExpandableTextView;
import com.elmeza.driverconnect.views.HeaderView;
import com.imobile3.toolkit.views.iM3TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter used to populate the Showroom Details ListView with car information.
 */
public class ShowroomDetailsAdapter extends BaseAdapter {

    /**
     * Flat, ordered list of rows, rebuilt from scratch by each setData call.
     */
    private List<ListItem> mItems = new ArrayList<ListItem>();
    private LayoutInflater mLayoutInflater;
    /**
     * One slot per row in mItems, indexed by list position. Slots start null, which price rows
     * treat as collapsed, and the array itself stays null until the first setData.
     */
    private RowState[] mRowStates;

    /**
     * Constructor;
     *
     * @param context
     */
    public ShowroomDetailsAdapter(Context context) {
        // The inflater's context is also used to build header rows in code.
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sets the data.
     *
     * @param car
     */
    public void setData(ShowroomCar car) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        mItems.clear();
        addPricingItems(car);
        addDetailItems(car);
        addTechSpecItems(car);
        addFeatureItems(car);
        addDisclaimerItems(car);

        // Allocated only after every section is added, so each position has a slot; a fresh array
        // also resets all expansion states.
        mRowStates = new RowState[getCount()];
    }

    /**
     * Sets the row state (expanded/collapsed) for the specified position.
     *
     * @param position
     * @param rowState
     */
    public void setRowState(int position, RowState rowState) {
        // The position must be below the getCount() of the last setData, or the array index
        // throws.
        mRowStates[position] = rowState;
    }

    /**
     * Get the row state (expanded/collapsed) for the specified position.
     *
     * @param position
     */
    public RowState getRowState(int position) {
        return mRowStates[position];
    }

    /**
     * Resolves strings through the application singleton rather than the adapter's context, and is
     * static so the static DetailRow and DisclaimerRow classes can resolve their titles with it.
     */
    private static String getString(int stringResId) {
        return MainApp.getInstance().getResources().getString(stringResId);
    }

    private void addListItem(Object data, ViewType viewType) {
        addListItem(data, viewType, false);
    }

    /**
     * Null data is dropped silently, so a null feature string leaves no row. The type is stored as
     * its ordinal and getView maps it back through ViewType.values().
     */
    private void addListItem(Object data, ViewType viewType, boolean isClickable) {
        if (data != null) {
            mItems.add(new ListItem(data, viewType.ordinal(), isClickable));
        }
    }

    /**
     * A null collection adds nothing, and each element still passes the null check above.
     */
    private void addListItems(Collection<?> items, ViewType viewType) {
        if (items != null) {
            for (Object item : items) {
                addListItem(item, viewType);
            }
        }
    }

    private void addPricingItems(ShowroomCar car) {
        List<PricingGroup> pricingGroups = car.getPricingGroups();
        // With zero or one group no price rows appear; only the group at index 1 is shown.
        if (pricingGroups != null && pricingGroups.size() >= 2) {
            // Show the second group of the pricing
            addListItems(pricingGroups.get(1).getItems(), ViewType.PRICE);
        }
    }

    /**
     * Adds images, tagline, mileage and optional MPG rows, then eight rows that are always added
     * because a DetailRow is never null; a missing value shows as dashes in DetailViewHolder.
     */
    private void addDetailItems(ShowroomCar car) {
        // Images
        if (!MiscUtils.isEmpty(car.getImageUrlList())) {
            // The count is passed twice, once to choose the plural form and once as the format
            // argument, so 3 images pick the plural form for 3 with 3 inserted.
            int imageCount = car.getImageUrlList().size();
            String imageCountString = MainApp.getInstance().getResources().getQuantityString(
                    R.plurals.showroom_details_show_images, imageCount, imageCount);
            // Only with images does this row get a caret and become clickable.
            addListItem(new DetailRow(
                    R.drawable.ic_image_gallery,
                    R.string.showroom_details_image_gallery,
                    imageCountString,
                    R.drawable.list_item_caret_right),
                    ViewType.DETAIL, true);
        } else {
            // A null value makes the row show dashes.
            addListItem(new DetailRow(
                    R.drawable.ic_image_gallery,
                    R.string.showroom_details_image_gallery,
                    null),
                    ViewType.DETAIL);
        }
        // Tagline
        if (!TextUtils.isEmpty(car.getTagline())) {
            // A non-empty tagline uses the expandable layout, and an empty one falls back to a
            // plain row showing dashes.
            addListItem(new DetailRow(
                    R.drawable.ic_tagline,
                    R.string.showroom_details_tagline,
                    car.getTagline()),
                    ViewType.EXPANDABLE_DETAIL);
        } else {
            addListItem(new DetailRow(
                    R.drawable.ic_tagline,
                    R.string.showroom_details_tagline,
                    null),
                    ViewType.DETAIL);
        }
        // Mileage
        if (car.getMileage() >= 0) {
            // Negative mileage counts as unknown. NumberFormat.getInstance groups digits by the
            // default locale, so 12345 becomes "12,345" in US English before going into
            // common_num_miles.
            String value = MainApp.getInstance().getResources().getString(
                    R.string.common_num_miles,
                    NumberFormat.getInstance().format(car.getMileage()));
            addListItem(new DetailRow(
                    R.drawable.ic_mileage,
                    R.string.showroom_details_mileage,
                    value),
                    ViewType.DETAIL);
        } else {
            addListItem(new DetailRow(
                    R.drawable.ic_mileage,
                    R.string.showroom_details_mileage,
                    null),
                    ViewType.DETAIL);
        }
        // MPG
        if (car.getCondition() == CarCondition.NEW) {
            // MPG rows appear only for NEW cars. When the disclaimer flag is set they get an info
            // icon and are clickable; otherwise a right icon id of 0 hides the icon.
            boolean displayMpgDisclaimer = car.displayMpgDisclaimer();
            int rightIconResId = (displayMpgDisclaimer ? R.drawable.ic_info_filled : 0);
            // Zero or negative MPG omits the row entirely, unlike mileage, which still shows a row
            // with dashes.
            if (car.getMpgCity() > 0) {
                addListItem(new DetailRow(
                        R.drawable.ic_mpg,
                        R.string.showroom_details_mpg_city,
                        car.getMpgCity(),
                        rightIconResId),
                        ViewType.DETAIL, displayMpgDisclaimer);
            }
            if (car.getMpgHighway() > 0) {
                addListItem(new DetailRow(
                        R.drawable.ic_mpg,
                        R.string.showroom_details_mpg_highway,
                        car.getMpgHighway(),
                        rightIconResId),
                        ViewType.DETAIL, displayMpgDisclaimer);
            }
        }
        // Trim level
        addListItem(new DetailRow(
                R.drawable.ic_trim,
                R.string.showroom_details_trim_level,
                car.getTrimLevel()),
                ViewType.DETAIL);
        // Sub-trim level
        addListItem(new DetailRow(
                R.drawable.ic_trim,
                R.string.showroom_details_sub_trim_level,
                car.getSubTrimLevel()),
                ViewType.DETAIL);
        // Exterior color
        addListItem(new DetailRow(
                R.drawable.ic_exterior_color,
                R.string.showroom_details_exterior_color,
                car.getExteriorColor()),
                ViewType.DETAIL);
        // Interior color
        addListItem(new DetailRow(
                R.drawable.ic_interior_color,
                R.string.showroom_details_interior_color,
                car.getInteriorColor()),
                ViewType.DETAIL);
        // Interior description
        addListItem(new DetailRow(
                R.drawable.ic_interior_desc,
                R.string.showroom_details_interior_desc,
                car.getInteriorDescription()),
                ViewType.DETAIL);
        // Body description
        addListItem(new DetailRow(
                R.drawable.ic_body_desc,
                R.string.showroom_details_body_desc,
                car.getBodyDescription()),
                ViewType.DETAIL);
        // Stock number
        addListItem(new DetailRow(
                R.drawable.ic_stock_number,
                R.string.showroom_details_stock_number,
                car.getStockNumber()),
                ViewType.DETAIL);
        // VIN
        addListItem(new DetailRow(
                R.drawable.ic_vin,
                R.string.showroom_details_vin,
                car.getVin()),
                ViewType.DETAIL);
    }

    /**
     * The header and all ten rows are always added. Each value goes to the int or String DetailRow
     * constructor, depending on its getter's type, and an empty value shows as dashes.
     */
    private void addTechSpecItems(ShowroomCar car) {
        addListItem(getString(R.string.showroom_details_technical_specs), ViewType.HEADER);
        List<DetailRow> detailRows = new ArrayList<DetailRow>();
        detailRows.add(new DetailRow(
                R.drawable.ic_engine,
                R.string.showroom_details_engine_type,
                car.getEngine()));
        detailRows.add(new DetailRow(
                R.drawable.ic_engine_desc,
                R.string.showroom_details_engine_desc,
                car.getEngineDescription()));
        detailRows.add(new DetailRow(
                R.drawable.ic_engine,
                R.string.showroom_details_engine_size,
                car.getEngineSize()));
        detailRows.add(new DetailRow(
                R.drawable.ic_transmission,
                R.string.showroom_details_transmission_type,
                car.getTransmission()));
        detailRows.add(new DetailRow(
                R.drawable.ic_transmission_desc,
                R.string.showroom_details_transmission_desc,
                car.getTransmissionDesc()));
        detailRows.add(new DetailRow(
                R.drawable.ic_payload,
                R.string.showroom_details_payload_capacity,
                car.getPayloadCapacity()));
        detailRows.add(new DetailRow(
                R.drawable.ic_seating,
                R.string.showroom_details_seating_capacity,
                car.getSeatingCapacity()));
        detailRows.add(new DetailRow(
                R.drawable.ic_wheelbase,
                R.string.showroom_details_wheelbase,
                car.getWheelBase()));
        detailRows.add(new DetailRow(
                R.drawable.ic_doorcount,
                R.string.showroom_details_doorcount,
                car.getDoorCount()));
        detailRows.add(new DetailRow(
                R.drawable.ic_drivetrain,
                R.string.showroom_details_drivetrain,
                car.getDriveTrain()));
        addListItems(detailRows, ViewType.DETAIL);
    }

    private void addFeatureItems(ShowroomCar car) {
        // The header is added only if at least one list has entries. Standard features come before
        // dealer-added ones, and each string becomes one FEATURE row.
        if (!MiscUtils.isEmpty(car.getDealerAddedFeatures())
                || !MiscUtils.isEmpty(car.getStandardFeatures())) {
            addListItem(getString(R.string.showroom_details_features), ViewType.HEADER);
            if (!MiscUtils.isEmpty(car.getStandardFeatures())) {
                addListItems(car.getStandardFeatures(), ViewType.FEATURE);
            }
            if (!MiscUtils.isEmpty(car.getDealerAddedFeatures())) {
                addListItems(car.getDealerAddedFeatures(), ViewType.FEATURE);
            }
        }
    }

    /**
     * Adds up to three disclaimer rows in a fixed order; only the mechanical equipment row is
     * clickable.
     */
    private void addDisclaimerItems(ShowroomCar car) {
        // Mechanical standard equipment disclaimer (equipment in the car's description)
        if (!TextUtils.isEmpty(car.getMechanicalDescription())) {
            addListItem(new DisclaimerRow(
                    R.string.showroom_details_mechanical_standard_equipment,
                    car.getMechanicalDescription()),
                    ViewType.DISCLAIMER, true);
        }
        // MPG disclaimer
        if (car.displayMpgDisclaimer()) {
            // Depends only on the flag, so the row is added even when the disclaimer text is
            // empty.
            addListItem(new DisclaimerRow(
                    R.string.showroom_details_mpg_disclaimer,
                    car.getMpgDisclaimer()),
                    ViewType.DISCLAIMER);
        }
        // Pricing disclaimer
        if (!TextUtils.isEmpty(car.getPricingDisclaimer()) && car.displayPricingDisclaimer()) {
            // Needs both non-empty text and the display flag.
            addListItem(new DisclaimerRow(
                    R.string.showroom_details_price_disclaimer,
                    car.getPricingDisclaimer()),
                    ViewType.DISCLAIMER);
        }
    }

    //
    // Adapter implementation
    //

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal stored in the ListItem, from 0 to 5. Because it stays below
        // getViewTypeCount, the ListView only reuses views of the same type, which keeps the tag
        // casts in the init methods valid.
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Six types, derived from the enum so the count tracks its members.
        return ViewType.values().length;
    }

    @Override
    public ListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Maps the stored ordinal back to the enum. A new ViewType needs a case here, since the
        // default branch returns convertView unchanged.
        ViewType viewType = ViewType.values()[getItemViewType(position)];
        switch (viewType) {
            case PRICE:
                convertView = initPriceRow(position, convertView, parent);
                break;
            case HEADER:
                convertView = initHeaderRow(position, convertView);
                break;
            case DETAIL:
                convertView = initDetailRow(position, convertView, parent, false);
                break;
            case EXPANDABLE_DETAIL:
                convertView = initDetailRow(position, convertView, parent, true);
                break;
            case FEATURE:
                convertView = initFeatureRow(position, convertView, parent);
                break;
            case DISCLAIMER:
                convertView = initDisclaimerRow(position, convertView, parent);
                break;
            default:
                break;
        }
        // Rows flagged clickable are left non-focusable and all others are made focusable; this is
        // the only place the flag from addListItem reaches the view.
        convertView.setFocusable(!getItem(position).isClickable());
        convertView.setFocusableInTouchMode(!getItem(position).isClickable());
        return convertView;
    }

    //
    // Price View
    //

    private View initPriceRow(int position, View rowView, ViewGroup parent) {
        PriceViewHolder viewHolder;
        // A fresh row gets a new holder stored in its tag, while a reused row reads its holder
        // back from the tag.
        if (rowView == null) {
            rowView = mLayoutInflater.inflate(R.layout.showroom_details_price_item, parent,
                    false);
            viewHolder = new PriceViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (PriceViewHolder)rowView.getTag();
        }
        // The position is passed so the holder can read and write this row's RowState slot.
        viewHolder.populate((PricingItem)getItem(position).getData(), position);
        return rowView;
    }

    /**
     * Inflates the sub-items list for the specified pricing item.
     *
     * @param inflater
     * @param subItemsContainer
     * @param item
     */
    public static void inflateSubItems(LayoutInflater inflater, LinearLayout subItemsContainer,
            PricingItem item) {
        // Clearing matters because the container is reused across rows; without it sub-items would
        // pile up. The result is a divider followed by each sub-item and another divider, so 2
        // sub-items give 5 children.
        subItemsContainer.removeAllViews();
        inflater.inflate(R.layout.horizontal_gray_divider, subItemsContainer);
        // Iterates without a null check; populate calls this only when the sub-item list is
        // non-empty.
        for (PricingItem subItem : item.getItems()) {
            // Inflated unattached and then added, so the view returned is the sub-item itself and
            // its name and value can be found in it.
            View subItemView = inflater.inflate(R.layout.showroom_details_price_sub_item,
                    subItemsContainer, false);
            ((TextView)subItemView.findViewById(R.id.name)).setText(subItem.getName());
            ((TextView)subItemView.findViewById(R.id.value)).setText(
                    formatCurrency(subItem.getValue(), !subItem.isStyled()));
            subItemsContainer.addView(subItemView);
            inflater.inflate(R.layout.horizontal_gray_divider, subItemsContainer);
        }
    }

    /**
     * With displayPlusOrMinus true, 1234.5 rounds HALF_UP with no decimals to "+ $1,235" in a US
     * locale and -250 gives "- $250". With false, both prefixes are only the symbol, so -250 also
     * shows "$250".
     */
    private static String formatCurrency(double value, boolean displayPlusOrMinus) {
        // Uses the currency of the default locale and casts the result to DecimalFormat.
        DecimalFormat formatter = (DecimalFormat)NumberFormat.getCurrencyInstance();
        String plusOrMinus = "", currencySymbol = formatter.getCurrency().getSymbol();
        if (displayPlusOrMinus) {
            plusOrMinus = "+ ";
        }
        formatter.setPositivePrefix(plusOrMinus + currencySymbol);
        if (displayPlusOrMinus) {
            plusOrMinus = "- ";
        }
        formatter.setNegativePrefix(plusOrMinus + currencySymbol);
        // Clears any suffix the locale's negative pattern adds, such as a closing parenthesis, so
        // sign and symbol come only from the prefix.
        formatter.setNegativeSuffix("");
        formatter.setMaximumFractionDigits(0);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        return formatter.format(value);
    }

    /**
     * Non-static so it can reach the adapter's mLayoutInflater and mRowStates.
     */
    private class PriceViewHolder {
        private View mRowView;
        private iM3TextView mName;
        private iM3TextView mValue;
        private ImageView mExpandIcon;
        private LinearLayout mSubItemsContainer;

        public PriceViewHolder(View rowView) {
            mRowView = rowView;
            mName = (iM3TextView)rowView.findViewById(R.id.name);
            mValue = (iM3TextView)rowView.findViewById(R.id.value);
            mExpandIcon = (ImageView)rowView.findViewById(R.id.expand_icon);
            mSubItemsContainer = (LinearLayout)rowView.findViewById(R.id.sub_items_container);
        }

        /**
         * Both branches reset the icon and the click listener, because one holder is reused for
         * rows with and without sub-items.
         */
        public void populate(final PricingItem item, final int position) {
            mName.setText(item.getName());
            mValue.setText(formatCurrency(item.getValue(), !item.isStyled()));
            setStyled(item.isStyled());
            if (!MiscUtils.isEmpty(item.getItems())) {
                // Sub-items are built first, then initRowState sets their visibility from the
                // saved state, then the icon is shown.
                inflateSubItems(mLayoutInflater, mSubItemsContainer, item);
                initRowState(position);
                mExpandIcon.setVisibility(View.VISIBLE);
                mRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every populate, so it always refers to the
                        // position the row currently shows.
                        toggleRowState(position);
                    }
                });

            } else {
                mExpandIcon.setVisibility(View.GONE);
                // Removes a listener left from an expandable row this view showed before.
                mRowView.setOnClickListener(null);
            }
        }

        /**
         * Styled items get larger bold text in the light color and unstyled ones smaller medium
         * text. Both name and value are set every time because the views are reused.
         */
        private void setStyled(boolean styled) {
            Resources resources = MainApp.getInstance().getResources();
            if (styled) {
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                mName.setTextColor(resources.getColor(R.color.dc_instance_text_light));
                mName.setFont(getString(R.string.font_helvetica_bold));
                mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
                mValue.setTextColor(resources.getColor(R.color.dc_instance_text_light));
                mValue.setFont(getString(R.string.font_helvetica_bold));
            } else {
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                mName.setTextColor(resources.getColor(R.color.secondary_text));
                mName.setFont(getString(R.string.font_eurostile_medium));
                mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                mValue.setTextColor(resources.getColor(R.color.secondary_text));
                mValue.setFont(getString(R.string.font_helvetica_medium));
            }
        }

        private void initRowState(int position) {
            // A null slot, meaning never toggled, collapses just like COLLAPSED.
            if (mRowStates[position] == RowState.EXPANDED) {
                expandSubItems(position);
            } else {
                collapseSubItems(position);
            }
        }

        private void toggleRowState(int position) {
            // Decides from the container's visibility rather than the array; the two stay in step
            // because expand and collapse always set both.
            if (mSubItemsContainer.getVisibility() == View.VISIBLE) {
                collapseSubItems(position);
            } else {
                expandSubItems(position);
            }
        }

        private void expandSubItems(int position) {
            mSubItemsContainer.setVisibility(View.VISIBLE);
            mExpandIcon.setImageResource(R.drawable.ic_collapse_item);
            // Writing back keeps the state for whichever view later shows this position.
            mRowStates[position] = RowState.EXPANDED;
        }

        private void collapseSubItems(int position) {
            mSubItemsContainer.setVisibility(View.GONE);
            mExpandIcon.setImageResource(R.drawable.ic_expand_item);
            mRowStates[position] = RowState.COLLAPSED;
        }
    }

    //
    // Header View
    //

    private View initHeaderRow(int position, View rowView) {
        HeaderView.ViewHolder viewHolder;
        if (rowView == null) {
            // Headers are built in code rather than inflated; their data is the title string added
            // by addTechSpecItems or addFeatureItems.
            rowView = new HeaderView(mLayoutInflater.getContext());
            viewHolder = new HeaderView.ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderView.ViewHolder)rowView.getTag();
        }
        viewHolder.populate((String)getItem(position).getData());
        return rowView;
    }

    //
    // Detail View
    //

    private View initDetailRow(int position, View rowView, ViewGroup parent, boolean expandable) {
        DetailViewHolder viewHolder;
        if (rowView == null) {
            // The layout is chosen only on a fresh inflate. A reused view already has the right
            // layout because DETAIL and EXPANDABLE_DETAIL are separate view types.
            if (expandable) {
                rowView = mLayoutInflater.inflate(R.layout.car_detail_expandable_list_item, parent,
                        false);
            } else {
                rowView = mLayoutInflater.inflate(R.layout.car_detail_list_item, parent, false);
            }
            viewHolder = new DetailViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (DetailViewHolder)rowView.getTag();
        }
        DetailRow item = (DetailRow)getItem(position).getData();
        viewHolder.populate(item);
        return rowView;
    }

    /**
     * Holds a title resolved at construction and a value already formatted as text. A right icon
     * id of 0 means no right icon.
     */
    public static class DetailRow {

        private int mLeftIconResId;
        private int mRightIconResId;
        private String mTitle;
        private String mValue;

        /**
         * Int values are turned into text: 30 becomes "30" and -1 becomes the common_dashes
         * string.
         */
        protected DetailRow(int iconResId, int titleResId, int value) {
            this(iconResId, titleResId, null);
            mValue = formatIntegerValue(value);
        }

        protected DetailRow(int leftIconResId, int titleResId, String value) {
            this(leftIconResId, titleResId, value, 0);
        }

        protected DetailRow(int leftIconResId, int titleResId, int value, int rightIconResId) {
            this(leftIconResId, titleResId, null, rightIconResId);
            mValue = formatIntegerValue(value);
        }

        protected DetailRow(int leftIconResId, int titleResId, String value, int rightIconResId) {
            mLeftIconResId = leftIconResId;
            // Resolved once here through the MainApp resources, not when the row is drawn.
            mTitle = getString(titleResId);
            mValue = value;
            mRightIconResId = rightIconResId;
        }

        private String formatIntegerValue(int value) {
            return (value >= 0 ? Integer.toString(value) : getString(R.string.common_dashes));
        }

        public int getLeftIconResId() {
            return mLeftIconResId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getValue() {
            return mValue;
        }

        public int getRightIconResId() {
            return mRightIconResId;
        }
    }

    private static class DetailViewHolder {

        private ImageView mIconLeft;
        private ImageView mIconRight;
        private TextView mTitle;
        private TextView mValue;

        public DetailViewHolder(View rowView) {
            mIconLeft = (ImageView)rowView.findViewById(R.id.icon_left);
            mIconRight = (ImageView)rowView.findViewById(R.id.icon_right);
            mTitle = (TextView)rowView.findViewById(R.id.title);
            mValue = (TextView)rowView.findViewById(R.id.value);
        }

        public void populate(DetailRow item) {
            mIconLeft.setImageResource(item.getLeftIconResId());
            // An id of 0 hides the right icon, and any positive id shows it.
            if (item.getRightIconResId() > 0) {
                mIconRight.setImageResource(item.getRightIconResId());
                mIconRight.setVisibility(View.VISIBLE);
            } else {
                mIconRight.setVisibility(View.GONE);
            }
            if (item.getTitle() != null) {
                mTitle.setText(item.getTitle());
            }
            // A null or empty value, such as a car with no VIN, shows the dashes string.
            if (!TextUtils.isEmpty(item.getValue())) {
                mValue.setText(item.getValue());
            } else {
                mValue.setText(R.string.common_dashes);
            }
        }
    }

    //
    // Feature View
    //

    private View initFeatureRow(int position, View rowView, ViewGroup parent) {
        // No holder is used; the layout's root must be a TextView for the cast below.
        if (rowView == null) {
            rowView = mLayoutInflater.inflate(R.layout.showroom_details_feature_item, parent,
                    false);
        }
        ((TextView)rowView).setText((String)getItem(position).getData());
        return rowView;
    }

    //
    // Disclaimer View
    //

    private View initDisclaimerRow(int position, View rowView, ViewGroup parent) {
        DisclaimerViewHolder viewHolder;
        if (rowView == null) {
            rowView = mLayoutInflater.inflate(R.layout.showroom_details_disclaimer_item, parent,
                    false);
            viewHolder = new DisclaimerViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (DisclaimerViewHolder)rowView.getTag();
        }
        // The holder is fresh or taken from the tag, as in the other row types.
        DisclaimerRow item = (DisclaimerRow)getItem(position).getData();
        viewHolder.populate(item);
        return rowView;
    }

    /**
     * The title is resolved at construction and the value is kept as raw text.
     */
    public static class DisclaimerRow {

        private String mTitle;
        private String mValue;

        public DisclaimerRow(int titleResId, String value) {
            mTitle = getString(titleResId);
            mValue = value;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getValue() {
            return mValue;
        }
    }

    private static class DisclaimerViewHolder {

        private TextView mTitle;
        /**
         * The disclaimer text goes into an ExpandableTextView.
         */
        private ExpandableTextView mValue;

        public DisclaimerViewHolder(View rowView) {
            mTitle = (TextView)rowView.findViewById(R.id.title);
            mValue = (ExpandableTextView)rowView.findViewById(R.id.value);
        }

        public void populate(DisclaimerRow item) {
            mTitle.setText(item.getTitle());
            mValue.setText(item.getValue());
        }
    }

    /**
     * The different states an expandable price row can have.
     */
    private enum RowState {
        /**
         * A null slot in mRowStates is handled the same as COLLAPSED.
         */
        EXPANDED, COLLAPSED
    }

    private enum ViewType {
        /**
         * Each member's ordinal is the view type int returned by getItemViewType.
         */
        PRICE, HEADER, DETAIL, EXPANDABLE_DETAIL, FEATURE, DISCLAIMER
    }
}

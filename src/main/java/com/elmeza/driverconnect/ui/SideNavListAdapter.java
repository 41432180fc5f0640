/*
 * Renders each Module in the side menu as a single text row with an icon drawn to the left of its
 * label. The icon comes from MODULE_ICONS, looked up by the module's key. Rows are recycled
 * through a ViewHolder kept in the view's tag. The label is the module's own name, except for the
 * "Storefront" key, which shows a title taken from the app's preferred store.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Module;

public class SideNavListAdapter extends ArrayAdapter<Module> {
	/**
	 * Keyed by Module.getKey(); getView reads each row's left icon resource from here.
	 */
	public static final SimpleArrayMap<String, Integer> MODULE_ICONS = new SimpleArrayMap<String, Integer>();

	static {
		MODULE_ICONS.put("History", R.drawable.ic_menu_cars);
		MODULE_ICONS.put("ServiceAndPartsPage", R.drawable.ic_menu_parts_service);
		MODULE_ICONS.put("Showroom", R.drawable.ic_menu_showroom);
		MODULE_ICONS.put("Tools", R.drawable.ic_menu_tools);
		MODULE_ICONS.put("Appointment", R.drawable.ic_menu_appointments);
		MODULE_ICONS.put("Location", R.drawable.ic_action_map_view);
		MODULE_ICONS.put("SpecialOffer", R.drawable.ic_menu_offers);
		MODULE_ICONS.put("MessageCtr", R.drawable.ic_menu_messages);
		MODULE_ICONS.put("MyAccount", R.drawable.ic_menu_account);
		MODULE_ICONS.put("Contact", R.drawable.ic_menu_contact);
		MODULE_ICONS.put("SIDE_MENU_PRIVACY_POLICY", R.drawable.ic_menu_terms);
		MODULE_ICONS.put("Storefront", R.drawable.ic_menu_generic);
	}

	public SideNavListAdapter(Context context) {
		// The resource id is 0 because getView inflates side_menu_item itself, so ArrayAdapter's
		// default row creation is never used.
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. The label is looked up once and
		// cached in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.side_menu_item, parent, false);
			holder = new ViewHolder((TextView) convertView.findViewById(R.id.label));
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Module menuItem = getItem(position);
		holder.label.setText(getModuleName(menuItem));
		// The icon goes in the left slot only; 0 for top, right and bottom means no drawable
		// there.
		holder.label.setCompoundDrawablesWithIntrinsicBounds(MODULE_ICONS.get(menuItem.getKey()), 0, 0, 0);
		
		return convertView;
	}
	
	/**
	 * A "Storefront" item is labelled with the preferred store's additional menu option title;
	 * every other item uses its module name.
	 */
	private String getModuleName(Module menuItem) {
		return "Storefront".equals(menuItem.getKey()) 
				? MainApp.getInstance().getPreferredStore().getAdditionalMenuOptionTitle()
				: menuItem.getName();
	}

	private static class ViewHolder {
		public TextView label;

		public ViewHolder(TextView label) {
			this.label = label;
		}
	}
}

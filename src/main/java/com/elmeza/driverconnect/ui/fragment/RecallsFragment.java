/*
 * Shows a car's recalls, passed in as arguments, as a two-line list built once in onCreate, and
 * deletes them through a long-press menu. mRecalls and mRows stay parallel: index i of mRows is
 * the displayed row for recall i. That lets a menu position be mapped back to a recall, and it is
 * why a deletion removes the same index from both lists. The delete runs in DeleteRecallTask with
 * the car id from the arguments, and the list changes only after the server reports success.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recalls of one car (the account vehicle id the recalls were loaded with). A long press on a
 * recall offers Delete, which removes it on the server and from the list.
 */
public class RecallsFragment extends ListFragment {

	private static final String CAR_ID_KEY = "carId";

	private static final String RECALLS_KEY = "recalls";

	private List<Recall> mRecalls;

	/**
	 * The SimpleAdapter's backing list. Deletion mutates it in place and then calls
	 * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<>();

	public static RecallsFragment newInstance(String carId, ArrayList<Recall> recalls) {
		RecallsFragment fragment = new RecallsFragment();
		Bundle args = new Bundle();
		args.putString(CAR_ID_KEY, carId);
		args.putParcelableArrayList(RECALLS_KEY, recalls);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null list shows as no recalls.
		ArrayList<Recall> recalls = getArguments().getParcelableArrayList(RECALLS_KEY);
		mRecalls = recalls != null ? recalls : new ArrayList<Recall>();
		for (Recall recall : mRecalls) {
			Map<String, String> row = new HashMap<>();
			row.put("title", recall.getTitle());
			// Date, defect, consequence and corrective action become one line each, and joinLines
			// drops the missing ones.
			row.put("details", joinLines(recall.getDate(), recall.getDefectDescription(),
					recall.getConsequenceDefect(), recall.getCorrectiveAction()));
			mRows.add(row);
		}
		setListAdapter(new SimpleAdapter(getActivity(), mRows, android.R.layout.simple_list_item_2,
				new String[] { "title", "details" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		setEmptyText(getString(R.string.my_cars_no_recalls));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers the list so that a long press on a row calls onCreateContextMenu, with that
		// row's AdapterContextMenuInfo on the chosen item.
		registerForContextMenu(view.findViewById(R.id.list));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.common_context_delete, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_delete) {
			// The menu position is the row's index in mRows, which is also the recall's index in
			// mRecalls because both lists are built and trimmed together.
			new DeleteRecallTask(mRecalls.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position)).execute(true);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private static String joinLines(String... parts) {
		List<String> lines = new ArrayList<>(Arrays.asList(parts));
		// Removes every null and every empty string, so blank fields leave no empty lines.
		// Example: ("a", null, "", "b") joins to "a\nb".
		lines.removeAll(Arrays.asList(null, ""));
		return TextUtils.join("\n", lines);
	}

	private class DeleteRecallTask extends BaseAsyncTask<Void, Void, Boolean> {

		private final Recall mRecall;

		DeleteRecallTask(Recall recall) {
			mRecall = recall;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return LegacyWebServices.deleteRecall(getArguments().getString(CAR_ID_KEY), mRecall.getId());
		}

		@Override
		protected void onPostExecute(Boolean deleted) {
			if (getActivity() == null) {
				return;
			}
			// The index is looked up again when the task completes, because other deletions may
			// have shifted rows since the menu was used. A result of -1 means the recall is no
			// longer in the list, and nothing is removed.
			int position = mRecalls.indexOf(mRecall);
			// On failure both lists are left as they were and only a toast shows.
			if (!deleted) {
				showToast(R.string.recalls_error_deleting);
			}
			else if (position >= 0) {
				mRecalls.remove(position);
				mRows.remove(position);
				((BaseAdapter) getListAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getScreenName() {
		return "My Cars - Recalls";
	}
}

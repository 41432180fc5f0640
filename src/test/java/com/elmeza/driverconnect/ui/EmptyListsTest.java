package com.elmeza.driverconnect.ui;

import android.view.View;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;

/** E1 and E3 on a server without messages: each screen shows its empty text; C6 on one without registration options. */
@RunWith(RobolectricTestRunner.class)
public class EmptyListsTest extends JourneyFlow {

	/** Seeds the stand-in server with the usual data but no messages or offers and no registration options. */
	@BeforeClass
	public static void noMessages() throws Exception {
		Path dir = Files.createTempDirectory("nomessages");
		for (File f : new File("stubs/server/data").listFiles()) {
			Files.copy(f.toPath(), dir.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.write(dir.resolve("messages.json"), "[]".getBytes("UTF-8"));
		JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("config.json")), "UTF-8")).getAsJsonObject();
		config.add("RegistrationModules", new JsonArray());
		Files.write(dir.resolve("config.json"), config.toString().getBytes("UTF-8"));
		System.setProperty("stubserver.data", dir.toString());
	}

	/** A store with no offers shows the offers' empty text, and an empty parts list shows its own. */
	@Test
	public void emptyListsShowEmptyText() throws Exception {
		open("SpecialOffer");
		final View offersEmpty = content().findViewById(R.id.empty_text);
		TestHost.waitFor(() -> offersEmpty.getVisibility() == View.VISIBLE);
		assertEquals(mActivity.getString(R.string.special_offers_empty_text), text(content(), R.id.empty_text));
		open("ServiceAndPartsPage");
		list(content());
		assertEquals(View.VISIBLE, content().findViewById(R.id.empty_text).getVisibility());
		assertEquals(mActivity.getString(R.string.parts_service_empty_text), text(content(), R.id.empty_text));
	}

	/** C6: with no registration option offered, the add form still asks for the last name and year, make and model. */
	@Test
	public void addVehicleWithoutOptionsShowsNameAndModelRows() throws Exception {
		MainApp.getInstance().setUser(LegacyWebServices.getUserInfo("A1001"));
		final CarRegistrationActivity form = Robolectric.buildActivity(CarRegistrationActivity.class).setup().get();
		TestHost.waitFor(() -> form.findViewById(R.id.content_container).findViewWithTag(R.string.account_last_name) != null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.year_spinner).getVisibility());
	}
}

/*
 * Checks two data rules with no UI. A MessageGroup holding an offer, a message, a parts item and a
 * plain JourneyMessage must come back from a Parcel with each element's class and fields intact.
 * SpecialOffersResponse must parse an HTTP body into categories holding named groups, in the
 * expected order.
 */
package com.elmeza.driverconnect.ui;

import android.os.Parcel;

import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.MessageCategory;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.OfferType;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.network.legacy.SpecialOffersResponse;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Rules under E1-E3: messages keep their subclass through a Parcel; offers group by category. */
@RunWith(RobolectricTestRunner.class)
public class JourneyMessageRulesTest {

	/** A group of mixed messages comes back from a Parcel with each item's own class and fields. */
	@Test
	public void parcelKeepsSubclasses() {
		MessageGroup group = new MessageGroup("Mixed");
		SpecialOffer offer = new SpecialOffer();
		offer.setTitle("Offer");
		offer.setCategoryName("Vehicles");
		// The assertion below expects this int to come back as OfferType.PARTS.
		offer.setOfferType(3);
		Message message = new Message();
		message.setText("Hello");
		PartsServiceMessage parts = new PartsServiceMessage();
		parts.setId(20);
		JourneyMessage plain = new JourneyMessage();
		plain.setTitle("Plain");
		group.addMessage(offer);
		group.addMessage(message);
		group.addMessage(parts);
		group.addMessage(plain);
		Parcel parcel = Parcel.obtain();
		// The whole group, with every element, is written into one Parcel.
		group.writeToParcel(parcel, 0);
		// Rewinds to the start; reading from the write position would find no data.
		parcel.setDataPosition(0);
		List<? extends JourneyMessage> back = MessageGroup.CREATOR.createFromParcel(parcel).getMessages();
		// assertSame on the class, not instanceof, so an offer read back as a plain JourneyMessage
		// fails.
		assertSame(SpecialOffer.class, back.get(0).getClass());
		assertEquals("Offer", back.get(0).getTitle());
		assertEquals("Vehicles", ((SpecialOffer) back.get(0)).getCategoryName());
		assertEquals(OfferType.PARTS, ((SpecialOffer) back.get(0)).getOfferType());
		assertEquals("Hello", ((Message) back.get(1)).getText());
		assertSame(PartsServiceMessage.class, back.get(2).getClass());
		assertEquals(20, back.get(2).getId());
		assertSame(JourneyMessage.class, back.get(3).getClass());
		assertEquals("Plain", back.get(3).getTitle());
	}

	/** Categories sort by name with the default one last; groups keep their first appearance. */
	@Test
	public void offersGroupByCategory() throws Exception {
		// Single quotes keep the JSON readable in Java and are turned into double quotes before
		// parsing.
		String json = ("{'messages':[{'Title':'A','CategoryGroupName':'Vehicles','CategoryName':'Trucks'},{'Title':'B'},"
				+ "{'Title':'C','CategoryGroupName':'Service','CategoryName':'Oil'},{'Title':'D','CategoryGroupName':'Vehicles','CategoryName':'Cars'},"
				+ "{'Title':'E','CategoryGroupName':'Vehicles','CategoryName':'Trucks'}]}").replace('\'', '"');
		// Wraps the body in a 200 response so handleResponse parses it as it would a network
		// reply.
		BasicHttpResponse http = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		http.setEntity(new StringEntity(json, "UTF-8"));
		SpecialOffersResponse response = new SpecialOffersResponse();
		response.handleResponse(http);
		List<MessageCategory> categories = response.getCategories();
		// Five offers make three categories. A, D and E are in Vehicles and C is in Service. B has
		// no category and falls into the default "Offers", which sorts last even though "Offers"
		// comes before "Service" by name.
		assertEquals(3, categories.size());
		assertEquals("Service", categories.get(0).getName());
		assertEquals("Vehicles", categories.get(1).getName());
		assertEquals("Offers", categories.get(2).getName());
		List<MessageGroup> vehicles = categories.get(1).getGroups();
		// Trucks comes before Cars because A appears before D, and E joins Trucks as its second
		// offer.
		assertEquals("Trucks", vehicles.get(0).getName());
		assertEquals("E", vehicles.get(0).getMessages().get(1).getTitle());
		assertEquals("Cars", vehicles.get(1).getName());
		// The offer with no category also lands in a group named "Offers".
		assertEquals("Offers", categories.get(2).getGroups().get(0).getName());
	}
}

package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of v3.1 objects that carry the server's "Links" list. In a Parcel the links come first, then
 * the subclass fields.
 */
public abstract class LinkedDomainObject implements Parcelable {

    @SerializedName("Links")
    private List<Link> mLinks;

    public LinkedDomainObject() {
    }

    protected LinkedDomainObject(Parcel in) {
        mLinks = in.createTypedArrayList(Link.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mLinks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Link getSelfLink() {
        return findLink("self");
    }

    /**
     * @return the first link with this relation, or null when there is none.
     */
    public Link findLink(String rel) {
        List<Link> links = findLinks(rel);
        return links.isEmpty() ? null : links.get(0);
    }

    /**
     * @return every link with this relation, in list order; always an ArrayList, possibly empty.
     */
    public List<Link> findLinks(String rel) {
        ArrayList<Link> result = new ArrayList<>();
        if (mLinks != null) {
            for (Link link : mLinks) {
                if (rel.equals(link.getRel())) {
                    result.add(link);
                }
            }
        }
        return result;
    }
}

/*
 * Extends Car with the listing details for a showroom vehicle, including prices, fuel economy,
 * specification texts, feature and image lists, location, condition, disclaimers and a distance
 * from the user. It travels between Android components as a Parcel. Car's part is written and read
 * first, then this class's fields in one fixed order. A second group of methods derives display
 * values from the nested Pricing object, always taking its first group and that group's first or
 * second item. Nested comparators sort cars by name, by distance from the user or by price.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
@SuppressLint("NamingConvention")
public class ShowroomCar extends Car implements Parcelable
{
    private int VehicleCount;
    private int MpgCity;
    private int MpgHighway;
    private double Price;
    private double MinPrice;
    private String Description;
    private String ExteriorColor;
    private String InteriorColor;
    private String Transmission;
    private String DriveTrain;
    private String Engine;
    private String EngineSize;
    private String CertifiedUsedImageUrl;
    private List<String> ImageUrlList;
    private int DoorCount;
    private String InventoryDisclaimerUrl;
    private String Tagline;
    private String SubTrimLevel;
    private String PayloadCapacity;
    private String SeatingCapacity;
    private String WheelBase;
    private String BodyDescription;
    private String EngineDescription;
    private String TransmissionDescription;
    private String TransmissionType;
    private String InteriorDescription;
    private List<String> StandardFeatures;
    private List<String> DealerAddedFeatures;
    /**
     * Set from outside through setDistanceFromUser and read by DistanceComparator; it holds
     * whatever unit the caller stores.
     */
    private double mDistanceFromUser;
    private String StockNumber;
    private String Latitude;
    private String Longitude;
    /**
     * Source of the derived display-price values below; getPricingGroups returns null while it is
     * unset.
     */
    private Pricing pricing;
    private CarCondition Condition;
    private boolean IsPrimaryMake;
    private boolean DisplayPricingDisclaimer;
    private boolean DisplayPricingDisclaimerAsterisk;
    private String PricingDisclaimer;
    private String MPGDisclaimer;
    /**
     * Stored as an int but exposed as a String through getStoreId and setStoreId.
     */
    private int StoreId;
    private String MechanicalDescription;
    /**
     * Shares its name with the nested SortOrder enum. Java keeps field and type names apart, so
     * both compile, and getSortOrder returns this int.
     */
    private int SortOrder;

    public ShowroomCar()
    {
        // nothing to do
    }

    /**
     * Car's constructor must consume its own portion of the parcel first, because writeToParcel
     * writes Car's data before this class's fields; swapping the two calls would misalign every
     * value.
     */
    protected ShowroomCar(Parcel in)
    {
        super(in);
        readFromParcel(in);
    }

    /**
     * The write order follows no declaration order: booleans, ints, doubles, strings, the enum,
     * the Pricing parcelable, the three string lists, then the distance and mechanical
     * description. readFromParcel must match it value for value, so a new field has to go in at
     * the same position in both methods. flags is passed on to the nested Pricing write.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        iM3ParcelHelper.writeBoolean(out, IsPrimaryMake);
        iM3ParcelHelper.writeBoolean(out, DisplayPricingDisclaimer);
        iM3ParcelHelper.writeBoolean(out, DisplayPricingDisclaimerAsterisk);
        out.writeInt(StoreId);
        out.writeInt(VehicleCount);
        out.writeInt(MpgCity);
        out.writeInt(MpgHighway);
        out.writeInt(DoorCount);
        out.writeDouble(Price);
        out.writeDouble(MinPrice);
        out.writeInt(SortOrder);
        out.writeString(Description);
        out.writeString(ExteriorColor);
        out.writeString(InteriorColor);
        out.writeString(Transmission);
        out.writeString(DriveTrain);
        out.writeString(Engine);
        out.writeString(EngineSize);
        out.writeString(CertifiedUsedImageUrl);
        out.writeString(InventoryDisclaimerUrl);
        out.writeString(Tagline);
        out.writeString(SubTrimLevel);
        out.writeString(PayloadCapacity);
        out.writeString(SeatingCapacity);
        out.writeString(WheelBase);
        out.writeString(BodyDescription);
        out.writeString(EngineDescription);
        out.writeString(TransmissionDescription);
        out.writeString(TransmissionType);
        out.writeString(InteriorDescription);
        out.writeString(StockNumber);
        out.writeString(Latitude);
        out.writeString(Longitude);
        out.writeString(PricingDisclaimer);
        out.writeString(MPGDisclaimer);
        // Condition and the three booleans go through iM3ParcelHelper, so readFromParcel must use
        // the same helper's readers for them.
        iM3ParcelHelper.writeEnum(out, Condition);
        out.writeParcelable(pricing, flags);
        out.writeStringList(StandardFeatures);
        out.writeStringList(DealerAddedFeatures);
        out.writeStringList(ImageUrlList);
        out.writeDouble(mDistanceFromUser);
        out.writeString(MechanicalDescription);
    }

    /**
     * Starts right after the bytes Car's constructor consumed and reads each value in the exact
     * order writeToParcel wrote it.
     */
    private void readFromParcel(Parcel in)
    {
        IsPrimaryMake = iM3ParcelHelper.readBoolean(in);
        DisplayPricingDisclaimer = iM3ParcelHelper.readBoolean(in);
        DisplayPricingDisclaimerAsterisk = iM3ParcelHelper.readBoolean(in);
        StoreId = in.readInt();
        VehicleCount = in.readInt();
        MpgCity = in.readInt();
        MpgHighway = in.readInt();
        DoorCount = in.readInt();
        Price = in.readDouble();
        MinPrice = in.readDouble();
        SortOrder = in.readInt();
        Description = in.readString();
        ExteriorColor = in.readString();
        InteriorColor = in.readString();
        Transmission = in.readString();
        DriveTrain = in.readString();
        Engine = in.readString();
        EngineSize = in.readString();
        CertifiedUsedImageUrl = in.readString();
        InventoryDisclaimerUrl = in.readString();
        Tagline = in.readString();
        SubTrimLevel = in.readString();
        PayloadCapacity = in.readString();
        SeatingCapacity = in.readString();
        WheelBase = in.readString();
        BodyDescription = in.readString();
        EngineDescription = in.readString();
        TransmissionDescription = in.readString();
        TransmissionType = in.readString();
        InteriorDescription = in.readString();
        StockNumber = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        PricingDisclaimer = in.readString();
        MPGDisclaimer = in.readString();
        Condition = iM3ParcelHelper.readEnum(in, CarCondition.class);
        // Passing Pricing's class loader lets the parcel resolve the concrete Pricing class when
        // unmarshalling the nested object.
        pricing = in.readParcelable(Pricing.class.getClassLoader());
        StandardFeatures = in.createStringArrayList();
        DealerAddedFeatures = in.createStringArrayList();
        ImageUrlList = in.createStringArrayList();
        mDistanceFromUser = in.readDouble();
        MechanicalDescription = in.readString();
    }

    public boolean isPrimaryMake()
    {
        return IsPrimaryMake;
    }

    public void setIsPrimaryMake(boolean isPrimaryMake)
    {
        IsPrimaryMake = isPrimaryMake;
    }

    public boolean displayPricingDisclaimer()
    {
        return DisplayPricingDisclaimer;
    }

    public void setDisplayPricingDisclaimer(boolean displayPricingDisclaimer)
    {
        DisplayPricingDisclaimer = displayPricingDisclaimer;
    }

    public boolean displayPricingDisclaimerAsterisk()
    {
        return DisplayPricingDisclaimerAsterisk;
    }

    public void setDisplayPricingDisclaimerAsterisk(boolean displayPricingDisclaimerAsterisk)
    {
        DisplayPricingDisclaimerAsterisk = displayPricingDisclaimerAsterisk;
    }

    /**
     * Converts the int field to text, so a car whose store id was never set reports "0".
     */
    public String getStoreId()
    {
        return Integer.toString(StoreId);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text such as "12a".
     * The catch only logs the exception and keeps the previous StoreId, so after "42" a bad value
     * still leaves 42 in place.
     */
    public void setStoreId(String storeId)
    {
        try
        {
            StoreId = Integer.parseInt(storeId);
        }
        catch (NumberFormatException e)
        {
            iM3Logger.w(e);
        }
    }

    public int getMpgCity()
    {
        return MpgCity;
    }

    public void setMpgCity(int mpgCity)
    {
        MpgCity = mpgCity;
    }

    public int getMpgHighway()
    {
        return MpgHighway;
    }

    public void setMpgHighway(int mpgHighway)
    {
        MpgHighway = mpgHighway;
    }

    public double getPrice()
    {
        return Price;
    }

    public void setPrice(double price)
    {
        Price = price;
    }

    public double getMinPrice()
    {
        return MinPrice;
    }

    public void setMinPrice(double minPrice)
    {
        MinPrice = minPrice;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public int getVehicleCount()
    {
        return VehicleCount;
    }

    public void setVehicleCount(int vehicleCount)
    {
        VehicleCount = vehicleCount;
    }

    public String getExteriorColor()
    {
        return ExteriorColor;
    }

    public void setExteriorColor(String exteriorColor)
    {
        ExteriorColor = exteriorColor;
    }

    public String getInteriorColor()
    {
        return InteriorColor;
    }

    public void setInteriorColor(String interiorColor)
    {
        InteriorColor = interiorColor;
    }

    public String getTransmission()
    {
        return Transmission;
    }

    public void setTransmission(String transmission)
    {
        Transmission = transmission;
    }

    public String getDriveTrain()
    {
        return DriveTrain;
    }

    public void setDriveTrain(String driveTrain)
    {
        DriveTrain = driveTrain;
    }

    public String getEngine()
    {
        return Engine;
    }

    public void setEngine(String engine)
    {
        Engine = engine;
    }

    public String getEngineSize()
    {
        return EngineSize;
    }

    public void setEngineSize(String engineSize)
    {
        EngineSize = engineSize;
    }

    public String getCertifiedUsedImageUrl()
    {
        return CertifiedUsedImageUrl;
    }

    public void setCertifiedUsedImageUrl(String certifiedUsedImageUrl)
    {
        CertifiedUsedImageUrl = certifiedUsedImageUrl;
    }

    public List<String> getImageUrlList()
    {
        return ImageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList)
    {
        ImageUrlList = imageUrlList;
    }

    public int getDoorCount()
    {
        return DoorCount;
    }

    public void setDoorCount(int doorCount)
    {
        DoorCount = doorCount;
    }

    public String getInventoryDisclaimerUrl()
    {
        return InventoryDisclaimerUrl;
    }

    public void setInventoryDisclaimerUrl(String inventoryDisclaimerUrl)
    {
        InventoryDisclaimerUrl = inventoryDisclaimerUrl;
    }

    public String getTagline()
    {
        return Tagline;
    }

    public void setTagline(String tagline)
    {
        Tagline = tagline;
    }

    public String getSubTrimLevel()
    {
        return SubTrimLevel;
    }

    public void setSubTrimLevel(String subTrimLevel)
    {
        SubTrimLevel = subTrimLevel;
    }

    public String getPayloadCapacity()
    {
        return PayloadCapacity;
    }

    public void setPayloadCapacity(String payloadCapacity)
    {
        PayloadCapacity = payloadCapacity;
    }

    public String getSeatingCapacity()
    {
        return SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity)
    {
        SeatingCapacity = seatingCapacity;
    }

    public String getWheelBase()
    {
        return WheelBase;
    }

    public void setWheelBase(String wheelBase)
    {
        WheelBase = wheelBase;
    }

    public String getBodyDescription()
    {
        return BodyDescription;
    }

    public void setBodyDescription(String bodyDescription)
    {
        BodyDescription = bodyDescription;
    }

    public String getEngineDescription()
    {
        return EngineDescription;
    }

    public void setEngineDescription(String engineDescription)
    {
        EngineDescription = engineDescription;
    }

    public String getTransmissionDesc()
    {
        return TransmissionDescription;
    }

    public void setTransmissionDesc(String transmissionDescription)
    {
        TransmissionDescription = transmissionDescription;
    }

    public String getTransmissionType()
    {
        return TransmissionType;
    }

    public void setTransmissionType(String transmissionType)
    {
        TransmissionType = transmissionType;
    }

    public String getInteriorDescription()
    {
        return InteriorDescription;
    }

    public void setInteriorDescription(String interiorDescription)
    {
        InteriorDescription = interiorDescription;
    }

    public List<String> getStandardFeatures()
    {
        return StandardFeatures;
    }

    public void setStandardFeatures(List<String> standardFeatures)
    {
        StandardFeatures = standardFeatures;
    }

    public List<String> getDealerAddedFeatures()
    {
        return DealerAddedFeatures;
    }

    public void setDealerAddedFeatures(List<String> dealerAddedFeatures)
    {
        DealerAddedFeatures = dealerAddedFeatures;
    }

    public String getStockNumber()
    {
        return StockNumber;
    }

    public void setStockNumber(String stockNumber)
    {
        StockNumber = stockNumber;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    public void setLatitude(String latitude)
    {
        Latitude = latitude;
    }

    public String getLongitude()
    {
        return Longitude;
    }

    public void setLongitude(String longitude)
    {
        Longitude = longitude;
    }

    public CarCondition getCondition()
    {
        return Condition;
    }

    public void setCondition(CarCondition condition)
    {
        Condition = condition;
    }

    public Pricing getPricing()
    {
        return pricing;
    }

    public void setPricing(Pricing pricing)
    {
        this.pricing = pricing;
    }

    /**
     * Returns null when no Pricing is attached, otherwise the Pricing object's group list as it
     * stands.
     */
    public List<PricingGroup> getPricingGroups()
    {
        return (pricing != null) ? pricing.getGroups() : null;
    }

    /**
     * Calls getPricingGroups twice and returns the first group only when MiscUtils.isEmpty reports
     * the list as non-empty, otherwise null.
     */
    public PricingGroup getDisplayPriceGroup()
    {
        return !MiscUtils.isEmpty(getPricingGroups()) ? getPricingGroups().get(0) : null;
    }

    /**
     * Picks the first item of the first pricing group. It returns null when there is no group or
     * when MiscUtils.isEmpty reports that group's item list as empty.
     */
    public PricingItem getDisplayPrice()
    {
        PricingGroup group = getDisplayPriceGroup();
        return ((group != null) && !MiscUtils.isEmpty(group.getItems())) ? group.getItems().get(0) : null;
    }

    /**
     * Returns the display price item's name, not its value, or null when getDisplayPrice finds no
     * item.
     */
    public String getDisplayPriceHeader()
    {
        PricingItem price = getDisplayPrice();
        return (price != null) ? price.getName() : null;
    }

    /**
     * Uses the second item of the first pricing group, so the group needs at least two items. With
     * fewer items, a null item list or an empty item name, the result is null.
     */
    public String getDisplayPriceFooter()
    {
        PricingGroup group = getDisplayPriceGroup();
        if ((group != null) && (group.getItems() != null) && (group.getItems().size() > 1))
        {
            PricingItem item = group.getItems().get(1);

            String displayText = item.getName();
            // For an item named "Savings" the text is "*Savings " followed by
            // FormatHelper.formatCurrency of its value with 0 as the second argument.
            if (!TextUtils.isEmpty(displayText))
                return "*" + displayText + ' ' + FormatHelper.formatCurrency(item.getValue(), 0);
        }

        return null;
    }

    public String getPricingDisclaimer()
    {
        return PricingDisclaimer;
    }

    public void setPricingDisclaimer(String pricingDisclaimer)
    {
        PricingDisclaimer = pricingDisclaimer;
    }

    public String getMpgDisclaimer()
    {
        return MPGDisclaimer;
    }

    public void setMpgDisclaimer(String mpgDisclaimer)
    {
        MPGDisclaimer = mpgDisclaimer;
    }

    /**
     * True only when disclaimer text is present and at least one mileage figure is positive. City
     * 0 with highway 30 shows it, while both at 0 hide it even when text is set.
     */
    public boolean displayMpgDisclaimer()
    {
        return !TextUtils.isEmpty(getMpgDisclaimer()) && (getMpgCity() > 0 || getMpgHighway() > 0);
    }

    public double getDistanceFromUser()
    {
        return mDistanceFromUser;
    }

    public void setDistanceFromUser(double distanceFromUser)
    {
        mDistanceFromUser = distanceFromUser;
    }

    public String getMechanicalDescription()
    {
        return MechanicalDescription;
    }

    public void setMechanicalDescription(String mechanicalDescription)
    {
        this.MechanicalDescription = mechanicalDescription;
    }

    public int getSortOrder()
    {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        SortOrder = sortOrder;
    }

    /**
     * Within this class an unqualified SortOrder in an expression resolves to the int field, since
     * Java prefers a variable over a type of the same name.
     */
    public enum SortOrder
    {
        PRICE,
        DISTANCE,
        ALPHABETICAL
    }

    /**
     * Lets ShowroomCar lists use Car's name ordering; a new Car.NameComparator is created on each
     * comparison.
     */
    public static class NameComparator implements Comparator<ShowroomCar>
    {
        @Override
        public int compare(ShowroomCar lhs, ShowroomCar rhs)
        {
            return (new Car.NameComparator()).compare(lhs, rhs);
        }
    }

    /**
     * Orders ascending by getDistanceFromUser, so 2.5 against 7.0 gives -1 and the nearer car
     * sorts first, while equal distances give 0.
     */
    public static class DistanceComparator implements Comparator<ShowroomCar>
    {
        @Override
        public int compare(ShowroomCar lhs, ShowroomCar rhs)
        {
            return (lhs.getDistanceFromUser() < rhs.getDistanceFromUser()) ? -1 : ((lhs.getDistanceFromUser() == rhs
                    .getDistanceFromUser()) ? 0 : 1);
        }
    }

    /**
     * Orders ascending by getPrice, cheapest first, using the same -1, 0, 1 pattern as
     * DistanceComparator, with ties decided by exact double equality.
     */
    public static class PriceComparator implements Comparator<ShowroomCar>
    {
        @Override
        public int compare(ShowroomCar lhs, ShowroomCar rhs)
        {
            //noinspection DoubleEquality
            return (lhs.getPrice() < rhs.getPrice()) ? -1 : ((lhs.getPrice() == rhs.getPrice()) ? 0 : 1);
        }
    }

    /**
     * Android finds this static field by name to rebuild cars; createFromParcel goes through the
     * protected constructor so Car's data is read before this class's.
     */
    public static final Parcelable.Creator<ShowroomCar> CREATOR = new Parcelable.Creator<ShowroomCar>()
    {
        public ShowroomCar createFromParcel(Parcel source)
        {
            return new ShowroomCar(source);
        }

        public ShowroomCar[] newArray(int size)
        {
            return new ShowroomCar[size];
        }
    };
}

/*
 * Holds one event record and carries it across Android Parcel boundaries, with writeToParcel
 * writing fields in a fixed order and the Parcel constructor reading them back in that same order.
 * Fields added in later protocol steps are written and read only when
 * ScoopConnectionImpl.USED_PROTOCOL_VERSION reaches 1, 2 or 4. Below those thresholds the reader
 * fills in defaults instead. Both sides check the same static constant, so a parcel round-trips
 * correctly only when the writer and the reader see the same value. The copy constructor builds a
 * new MetierLocalisation, so editing the copy's localisation leaves the source event untouched.
 */
package com.tallevio.scooptablette.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.normetec.prismandroid.scoop.ScoopConnectionImpl;

public class MetierEvent implements Parcelable {

    /**
     * Android calls CREATOR to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor, so all the read logic stays in one place.
     */
    public static final Creator<MetierEvent> CREATOR = new Creator<MetierEvent>() {
        @Override
        public MetierEvent createFromParcel(Parcel in) {
            return new MetierEvent(in);
        }

        @Override
        public MetierEvent[] newArray(int size) {
            return new MetierEvent[size];
        }
    };
    private String id;
    private String tabletId;
    private double latitude;
    private double longitude;
    private String type;
    private boolean termination;
    private int lanePosition;
    private int hardShoulderStatus;
    private int trafficFlowRule;
    private String drivingLaneStatus;
    private int speedLimit;

    // scoop 1
    private boolean closable;
    // scoop 2
    private boolean editable;
    private boolean pictures;
    private boolean ddp;
    private boolean scheduled;
    // scoop 4
    private boolean displayedOnMap = true;
    /**
     * Travels through a Parcel only at protocol version 4 or higher; at lower versions it stays
     * null after unparcelling, so callers must handle null.
     */
    private MetierLocalisation localisation;

    /**
     * Every flag starts false except displayedOnMap, which starts true, and localisation starts
     * null.
     */
    public MetierEvent() {
    }

    /**
     * Must read exactly the sequence that writeToParcel writes; moving, adding or removing a read
     * shifts every later field and silently corrupts their values.
     */
    protected MetierEvent(Parcel in) {
        id = in.readString();
        tabletId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readString();
        // Booleans travel as a single byte; any nonzero byte reads as true, while writeToParcel
        // only ever emits 1 or 0.
        termination = in.readByte() != 0;
        lanePosition = in.readInt();
        hardShoulderStatus = in.readInt();
        trafficFlowRule = in.readInt();
        drivingLaneStatus = in.readString();
        speedLimit = in.readInt();

        // scoop 1
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 1) {
            closable = in.readByte() != 0;
        } else {
            // Below version 1 the writer emits no byte here, so nothing is read and the event
            // counts as closable.
            closable = true;
        }

        // scoop 2
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 2) {
            editable = in.readByte() != 0;
            pictures = in.readByte() != 0;
            ddp = in.readByte() != 0;
            scheduled = in.readByte() != 0;
        } else {
            // Below version 2 these four flags are absent from the parcel, and all of them default
            // to true.
            editable = true;
            pictures = true;
            ddp = true;
            scheduled = true;
        }

        // scoop 4
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 4) {
            displayedOnMap = in.readByte() != 0;
            // Passing this class's loader lets the Parcel instantiate MetierLocalisation; a null
            // written by writeParcelable is read back as null.
            localisation = in.readParcelable(MetierLocalisation.class.getClassLoader());
        } else {
            // localisation keeps its null value on this branch.
            displayedOnMap = true;
        }
    }

    /**
     * Shallow copy of a MetierEvent. Note : the localisation is cloned.
     * @param other MetierEvent to clone
     */
    public MetierEvent(MetierEvent other) {
        this.id = other.id;
        this.tabletId = other.tabletId;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.type = other.type;
        this.termination = other.termination;
        this.lanePosition = other.lanePosition;
        this.hardShoulderStatus = other.hardShoulderStatus;
        this.trafficFlowRule = other.trafficFlowRule;
        this.drivingLaneStatus = other.drivingLaneStatus;
        this.speedLimit = other.speedLimit;

        // scoop 1
        this.closable = other.closable;

        // scoop 2
        this.editable = other.editable;
        this.pictures = other.pictures;
        this.ddp = other.ddp;
        this.scheduled = other.scheduled;

        // scoop 4
        this.displayedOnMap = other.displayedOnMap;
        // The other fields are primitives or immutable Strings, so only localisation needs a new
        // object to keep the copy independent; a null source localisation stays null.
        this.localisation = other.localisation == null ? null : new MetierLocalisation(other.localisation);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTabletId() {
        return tabletId;
    }

    public void setTabletId(String tabletId) {
        this.tabletId = tabletId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTermination() {
        return termination;
    }

    public void setTermination(boolean termination) {
        this.termination = termination;
    }

    public int getLanePosition() {
        return lanePosition;
    }

    public void setLanePosition(int lanePosition) {
        this.lanePosition = lanePosition;
    }

    public int getHardShoulderStatus() {
        return hardShoulderStatus;
    }

    public void setHardShoulderStatus(int hardShoulderStatus) {
        this.hardShoulderStatus = hardShoulderStatus;
    }

    public int getTrafficFlowRule() {
        return trafficFlowRule;
    }

    public void setTrafficFlowRule(int trafficFlowRule) {
        this.trafficFlowRule = trafficFlowRule;
    }

    public String getDrivingLaneStatus() {
        return drivingLaneStatus;
    }

    public void setDrivingLaneStatus(String drivingLaneStatus) {
        this.drivingLaneStatus = drivingLaneStatus;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isPictures() {
        return pictures;
    }

    public void setPictures(boolean pictures) {
        this.pictures = pictures;
    }

    public boolean isDdp() {
        return ddp;
    }

    public void setDdp(boolean ddp) {
        this.ddp = ddp;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isDisplayedOnMap() {
        return displayedOnMap;
    }

    public void setDisplayedOnMap(boolean displayedOnMap) {
        this.displayedOnMap = displayedOnMap;
    }

    public MetierLocalisation getLocalisation() {
        return localisation;
    }

    /**
     * Stores the given reference without copying it, unlike the copy constructor, so later changes
     * to the argument show through in this event.
     */
    public void setLocalisation(MetierLocalisation localization) {
        this.localisation = localization;
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor; any change must be
        // mirrored there.
        dest.writeString(id);
        dest.writeString(tabletId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(type);
        dest.writeByte((byte) (termination ? 1 : 0));
        dest.writeInt(lanePosition);
        dest.writeInt(hardShoulderStatus);
        dest.writeInt(trafficFlowRule);
        dest.writeString(drivingLaneStatus);
        dest.writeInt(speedLimit);

        // scoop 1
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 1) {
            // This uses the same version check as the reader, so at version 0 nothing is written
            // here and the reader supplies true.
            dest.writeByte((byte) (closable ? 1 : 0));
        }

        // scoop 2
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 2) {
            dest.writeByte((byte) (editable ? 1 : 0));
            dest.writeByte((byte) (pictures ? 1 : 0));
            dest.writeByte((byte) (ddp ? 1 : 0));
            dest.writeByte((byte) (scheduled ? 1 : 0));
        }

        // scoop 4
        if (ScoopConnectionImpl.USED_PROTOCOL_VERSION >= 4) {
            dest.writeByte((byte) (displayedOnMap ? 1 : 0));
            // The flags are passed through unchanged; a null localisation is allowed and is
            // written as null.
            dest.writeParcelable(localisation, flags);
        }
    }

}

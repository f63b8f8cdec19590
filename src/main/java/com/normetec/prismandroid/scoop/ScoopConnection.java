/*
 * Declares the calls the Prism side makes on the Scoop connection. Session calls connect and
 * disconnect wrap the rest, and getters read the current user, vehicle, circuit, companions,
 * events and activity. Setters push the beans built by Convert, such as event types, business
 * events, pause causes and the day book, along with status flags for connectivity, saturation,
 * shadow zone and event creation.
 */
package com.normetec.prismandroid.scoop;

import com.tallevio.scooptablette.beans.DayBookElement;
import com.tallevio.scooptablette.beans.MetierBarreauVH;
import com.tallevio.scooptablette.beans.MetierEvent;
import com.tallevio.scooptablette.beans.MetierEventType;
import com.tallevio.scooptablette.beans.MetierLocalisation;
import com.tallevio.scooptablette.beans.PauseCause;
import com.tallevio.scooptablette.beans.ScoopCircuit;
import com.tallevio.scooptablette.beans.ScoopEvent;
import com.tallevio.scooptablette.beans.ScoopUser;
import com.tallevio.scooptablette.beans.ScoopVehicle;

import java.util.ArrayList;
import java.util.List;

public interface ScoopConnection
{

    /**
     * Connect to server
     * @param login
     * @param password
     */
    public abstract void connect(String login, String password);

    public abstract void disconnect();
    
    /**
     * Notify whether an event creation is in progress.
     * @param creationInProgress
     */
    public abstract void notifyEvenetCreationInProgress(final boolean creationInProgress);
    
    /**
     * Takes the event id as a String, whereas setLocalisationCalculee identifies its target by a
     * long id.
     */
    public abstract void setCCHChanged(String evenementId);
    
    /**
     * Add or update a MetierEvent
     * @param met
     */
    public abstract void addorUpdateMetierEvent(final MetierEvent met);
    
    /**
     * Send the MetierEvent list
     */
    public abstract void sendMetierEventsList();
    
    /**
     * Send the MetierEvent list
     * @param occurenceId
     */
    public abstract void sendMetierEventsList(final int occurenceId);
    
    /**
     * Both flags are passed together in one call, so an update to one always restates the other.
     */
    public abstract void setSaturationStatus(final boolean sl, final boolean shActive);
    
    /**
     * Passes the shadow zone state along with the display options that go with it in one call.
     */
    public abstract void setShadowZone(final boolean zoneShaded, final int displayTronconsNearby, final boolean displayTronconToInvertByFirst, final int shadowLevel);
    
    
    public abstract boolean isDayLight();
    
    /**
     * @return the currentCompanions
     */
    public abstract List<Integer> getCurrentCompanions();
    
    
    /**
     * @return the currentMetierEvents
     */
    public abstract List<ScoopEvent> getCurrentEvents();
    
    
    /**
     * @return the currentUser
     */
    public abstract ScoopUser getCurrentUser();

    
    
    
    /**
     * @return the currentVehicle
     */
    public abstract ScoopVehicle getCurrentVehicle();

    
    
    
    /**
     * @return the currentCircuit
     */
    public abstract ScoopCircuit getCurrentCircuit();
    
    public abstract int getCurrentActivity();

  
    
    /**
     * Expects the event types built one by one by Convert.toScoop from natures and shortcuts.
     */
    public abstract void setMetierEventsType(ArrayList<MetierEventType> met);
    
    
    /**
     * Replaces the event list as a whole, while addorUpdateMetierEvent and removeMetierEvents
     * change one event at a time.
     */
    public abstract void setMetierEventsList(ArrayList<MetierEvent> newMetierEventList);
    
    
    public abstract void setBarreauVH(MetierBarreauVH met);
    
    public abstract void setConnectivityStatus(final boolean v);

    /**
     * @return the creationInProgress
     */
    public abstract boolean isCreationInProgress();
    

    public abstract void setActivityDayBookEnabled(final boolean mb);

    
    public abstract void removeMetierEvents(String eventId);

    /**
     * Expects the list built by Convert.convertMainCouranteRepsone, which is empty rather than
     * null when there are no entries.
     */
    public abstract void setDayBook(ArrayList<DayBookElement> dayBook);

    public abstract void setTronconsVHDisplay(boolean displayTroncons);

    /**
     * Pairs a location with an id, while setLocalisation below passes a location with no id.
     */
    public abstract void setLocalisationCalculee(long id, MetierLocalisation met);

    public abstract void setLocalisation(MetierLocalisation met);
    
    /**
     * Update the Scoop pause list
     * @param pauseList
     */
    public abstract void setPauseList(ArrayList<PauseCause> pauseList);
}

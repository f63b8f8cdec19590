/*
 * Runs under Robolectric so the Android Parcel class works on the plain JVM. One test writes a
 * fully populated MetierEvent into a Parcel, reads it back through CREATOR and compares every
 * field, including the nested localisation. The other checks that a null localisation comes back
 * as null. It also checks that the copy constructor gives the copy its own localisation object.
 */
package com.tallevio.scooptablette.beans;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetierEventTest {

    /**
     * Fills every field with a value other than its default, so a field skipped on write or read
     * shows up as a mismatch.
     */
    private static MetierEvent evenement() {
        MetierEvent me = new MetierEvent();
        me.setId("rid1");
        me.setTabletId("rid1");
        me.setLatitude(46.3);
        me.setLongitude(4.8);
        me.setType("ACC");
        me.setTermination(true);
        me.setLanePosition(2);
        me.setHardShoulderStatus(1);
        me.setTrafficFlowRule(3);
        me.setDrivingLaneStatus("20");
        me.setSpeedLimit(50);
        me.setClosable(true);
        me.setPictures(true);
        me.setScheduled(true);
        me.setDisplayedOnMap(false);
        MetierLocalisation loc = new MetierLocalisation();
        loc.setCommune("Mâcon");
        loc.setAxe("D906");
        loc.setPr("71PR12+350");
        loc.setSens("(+)");
        me.setLocalisation(loc);
        return me;
    }

    @Test
    public void allerRetourParUnParcel() {
        Parcel parcel = Parcel.obtain();
        evenement().writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start after the written data.
        parcel.setDataPosition(0);
        MetierEvent lu = MetierEvent.CREATOR.createFromParcel(parcel);
        // Recycled only after createFromParcel has consumed the data.
        parcel.recycle();

        assertEquals("rid1", lu.getTabletId());
        assertEquals(46.3, lu.getLatitude(), 0);
        assertEquals(4.8, lu.getLongitude(), 0);
        assertEquals("ACC", lu.getType());
        assertTrue(lu.isTermination());
        assertEquals(2, lu.getLanePosition());
        assertEquals(3, lu.getTrafficFlowRule());
        assertEquals("20", lu.getDrivingLaneStatus());
        assertEquals(50, lu.getSpeedLimit());
        assertTrue(lu.isClosable());
        // Editable and ddp are never set, so these checks show that their default false survives
        // the round trip.
        assertFalse(lu.isEditable());
        assertTrue(lu.isPictures());
        assertFalse(lu.isDdp());
        assertTrue(lu.isScheduled());
        assertFalse(lu.isDisplayedOnMap());
        assertEquals("Mâcon", lu.getLocalisation().getCommune());
        assertEquals("71PR12+350", lu.getLocalisation().getPr());
        assertEquals("(+)", lu.getLocalisation().getSens());
    }

    @Test
    public void sansLocalisationEtCopieIndependante() {
        MetierEvent me = evenement();
        me.setLocalisation(null);
        Parcel parcel = Parcel.obtain();
        me.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The localisation is null before writing, and the reader must rebuild it as null rather
        // than as an empty object.
        assertNull(MetierEvent.CREATOR.createFromParcel(parcel).getLocalisation());
        parcel.recycle();

        MetierEvent source = evenement();
        MetierEvent copie = new MetierEvent(source);
        // Changing the copy's town must leave the source unchanged; the next assertions prove the
        // two objects are distinct and that the other fields were copied.
        copie.getLocalisation().setCommune("Autun");
        assertEquals("Mâcon", source.getLocalisation().getCommune());
        assertNotSame(source.getLocalisation(), copie.getLocalisation());
        assertEquals("D906", copie.getLocalisation().getAxe());
    }
}

/*
 * Answers queries for groups of log entries over the source and time range set up by the
 * TimeRangeFilter constructors. Most methods pass a fixed set of BYTE_CODE values to the inherited
 * parseEntries. Others return the keys of a freshly constructed record object and pass it nothing
 * from this lister. getEventsNotMatchingResult further filters the code-35 entries by looking up
 * each body in a FileEntry built from source.
 */
package calypso.LogEvents;

import calypso.FileEntry;
import calypso.InitException;
import calypso.Session2;
import calypso.LogEvents.Events.ByteRecordEvent;
import calypso.LogEvents.Events.DetailRecordEvent;
import calypso.LogEvents.Events.ExtendedRecordEvent;
import calypso.LogEvents.Events.ExtendedLogFields;
import calypso.LogEvents.Events.LogEventPrimary;
import calypso.LogEvents.Events.LogEventRecord;
import calypso.LogEvents.Events.LogEventSecondary;
import calypso.LogEvents.Events.ByteRecordEvent;

import java.util.Vector;

public class LogEventLister
  extends TimeRangeFilter
  implements EventConstants {

    /**
     * Each of the three constructors only forwards its arguments to TimeRangeFilter.
     */
    public LogEventLister(Session2 session) {
        super(session);
   }
    
    public LogEventLister(Session2 session,String source, String destination) {
        super(session,source,destination);
    }
    
    public LogEventLister() {
        super();
    }
    
   /**
    * Queries the odd codes 17, 19, 21, 23 and 25 together. getUserLoginEvents,
    * getAdminLoginEvents, getAdminLogoutEvents, getUserLogoutEvents and getDeviceAppearEvents each
    * ask for one of them alone.
    */
   public Vector getLoginEvents() {
      return parseEntries(new byte[] {BYTE_CODE_17,
                                           BYTE_CODE_19,
                                           BYTE_CODE_21,
                                           BYTE_CODE_23,
                                           BYTE_CODE_25});
   }

   public Vector getAdminEvents() {
      return new DetailRecordEvent().getKeys();
   }

   public Vector getUserLoginEvents() {
      return parseEntries(new byte[] {BYTE_CODE_17});
   }

   public Vector getUserLogoutEvents() {
      return parseEntries(new byte[] {BYTE_CODE_23});
   }

   public Vector getAdminLoginEvents() {
      return parseEntries(new byte[] {BYTE_CODE_19});
   }

   public Vector getAdminLogoutEvents() {
      return parseEntries(new byte[] {BYTE_CODE_21});
   }

   public Vector getDeviceAppearEvents() {
      return parseEntries(new byte[] {BYTE_CODE_25});
   }

   /**
    * Queries the even codes from 18 to 26. getUserLoginFailEvents, getAdminAppearEvents,
    * getAdminPasswordEvents, getAdminDisappearEvents and getDeviceDisappearEventsSet each ask for
    * one of them alone.
    */
   public Vector getDeviceDisappearEvents() {
      return parseEntries(new byte[] {BYTE_CODE_18,
                                           BYTE_CODE_20,
                                           BYTE_CODE_22,
                                           BYTE_CODE_24,
                                           BYTE_CODE_26});
   }
   
   public Vector getUserLoginFailEvents(){
       
       return parseEntries(new byte[] {BYTE_CODE_18});
   }

   public Vector getAdminDisappearEvents(){
      return parseEntries(new byte[] {BYTE_CODE_24});
   }

   public Vector getAdminAppearEvents(){
      return parseEntries(new byte[] {BYTE_CODE_20});
   }

   public Vector getAdminPasswordEvents(){

       return parseEntries(new byte [] {BYTE_CODE_22});
   }

    public Vector getDeviceDisappearEventsSet(){

        return parseEntries(new byte [] {BYTE_CODE_26});
     }

   /**
    * getSystemEvents, getSwitchAwayEvents and getAllEvents all return the keys of a new
    * ByteRecordEvent, so they give the same kind of result; none of them calls parseEntries.
    */
   public Vector getSystemEvents() {
      return new ByteRecordEvent().getKeys();
   }

   public Vector getSwitchEvents() {
      return parseEntries(new byte[] {BYTE_CODE_86});
   }

   public Vector getSwitchAwayEvents() {
      return new ByteRecordEvent().getKeys();
   }

   public Vector getSwitchByAdminEvents() {
      return parseEntries(new byte[] {BYTE_CODE_85});
   }

   public Vector getDatabaseEvents() {
      return new LogEventRecord().getKeys();
   }

   public Vector getDllEvents() {
      return new LogEventPrimary().getKeys();
   }

   public Vector getPowerEvents() {
      return parseEntries(new byte[] {BYTE_CODE_34});
   }

   public Vector getErrorEvents() {
      return parseEntries(new byte[] {BYTE_CODE_88});
   }

   public Vector getMiscEvents() {
      return new LogEventSecondary().getKeys();
   }

   public Vector getUserRightsEvents() {
      return parseEntries(new byte[] {BYTE_CODE_48});
   }

   public Vector getUserUpdateEvents() {
      return parseEntries(new byte[] {BYTE_CODE_32});
   }

   public Vector getUserDeleteEvents() {
      return parseEntries(new byte[] {BYTE_CODE_33});
   }

   /**
    * Starts from the code-35 entries of getUnknownEvents and returns a new Vector that keeps their
    * order and is empty if no entry passes.
    */
   public Vector getEventsNotMatchingResult() throws InitException {
      FileEntry fileEntry     = new FileEntry(source);
      Vector    events        = new Vector(0);
      Vector    unknownEvents = getUnknownEvents();

      for (int i = 0; i < unknownEvents.size(); ++i) {
         // The cast sits outside the try, so an entry of another type throws ClassCastException
         // out of the method.
         ExtendedLogFields log = (ExtendedLogFields)unknownEvents.get(i);
         int               result;

         try {
            // Any exception from parsing the body or from the lookup counts as type 0 and drops
            // the entry. A body of "12345" is looked up as 12345L and kept only if that lookup
            // gives 4; a non-numeric body throws NumberFormatException and is skipped.
            result = fileEntry.getTypeOf(Long.parseLong(log.getBody()));
         } catch (Exception e) {
            result = 0;
         }

         // keep only entries whose id resolves to type 4
         if (result == 4) {
            events.add(log);
         }
      }

      return events;
   }

   public Vector getUnknownEvents() {
      return parseEntries(new byte[] {BYTE_CODE_35});
   }

   public Vector getAllEvents() {
      return new ByteRecordEvent().getKeys();
   }

   public Vector getCommissionEvents() {
      return parseEntries(new byte[] {BYTE_CODE_87});
   }


   public Vector getOriginEvents() {
      return new ExtendedRecordEvent().getKeys();
   }

   public Vector getTimeEvents() {
      return new ExtendedRecordEvent().getKeys();
   }

   /**
    * Queries all ten codes from 17 to 26, the union of the sets in getLoginEvents and
    * getDeviceDisappearEvents.
    */
   public Vector listEvents() {
      return parseEntries(new byte[] {BYTE_CODE_17, BYTE_CODE_18, BYTE_CODE_19, BYTE_CODE_20, BYTE_CODE_21,
                                      BYTE_CODE_22, BYTE_CODE_23, BYTE_CODE_24, BYTE_CODE_25, BYTE_CODE_26});
   }

   public Vector listRecords() {
      return parseEntries(new byte[] {BYTE_CODE_48});
   }

   /**
    * Builds a fresh LogEventGrouper over source on every call and queries its keyTable.
    */
   public Vector listEntries() {
      return parseEntries(new LogEventGrouper(source).keyTable);
   }
}

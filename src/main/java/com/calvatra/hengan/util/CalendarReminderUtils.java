/*
 * Adds a one-hour event with a single alert to the device calendar. addCalendarEvent takes the
 * first visible calendar from getCalendarId and only when there is none creates a local one with
 * addCalendarAccount; it then inserts the event and a reminder row tied to the new event's id.
 * Each failure path calls onAddFail and returns, and onAddSuccess is called only after both rows
 * are stored.
 */
package com.calvatra.hengan.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 日历提醒: writes an event with an alert into the phone's calendar through CalendarContract.
 * Runs synchronously, so the listener has been called when addCalendarEvent returns.
 */
public class CalendarReminderUtils {

    /**
     * The account name goes both into the row and into the insert URI's query parameters in
     * addCalendarAccount, which must agree for a sync-adapter insert.
     */
    private static final String ACCOUNT_NAME = "hengan";
    private static final String CALENDAR_NAME = "hengan";

    /**
     * onAddFail carries no reason; when an exception caused it, the message is only logged through
     * DebugLog.
     */
    public interface AddReminderListener {
        void onAddSuccess();

        void onAddFail();
    }

    /**
     * @param startTime    event start, epoch ms; the event lasts one hour
     * @param previousDate days before the start at which the alert fires
     */
    public static void addCalendarEvent(Context context, String title, String description, long startTime,
                                        int previousDate, AddReminderListener listener) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // A negative id means no visible calendar was found; only then is the app's own
            // calendar created.
            long calendarId = getCalendarId(resolver);
            if (calendarId < 0) {
                calendarId = addCalendarAccount(resolver);
            }
            // Still negative when creating the calendar returned no URI.
            if (calendarId < 0) {
                listener.onAddFail();
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            // The end is the start plus 3,600,000 ms; e.g. a 9:00 start ends at 10:00.
            event.put(CalendarContract.Events.DTEND, startTime + 60 * 60 * 1000L);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider rejects an event without a time zone, so the device's default zone is
            // given.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // No URI means the event was not stored, and there is no id to attach a reminder to.
            if (eventUri == null) {
                listener.onAddFail();
                return;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // MINUTES counts minutes before DTSTART, so days become days × 1440; e.g. previousDate
            // 1 gives 1440, an alert one day ahead, and 0 alerts at the start.
            reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails the event row is already stored and stays, with no alert row.
            if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                listener.onAddFail();
                return;
            }
            listener.onAddSuccess();
        } catch (Exception e) {
            // No calendar permission (SecurityException) or no calendar provider.
            DebugLog.e(e.getMessage());
            listener.onAddFail();
        }
    }

    /**
     * The first visible calendar, or -1.
     */
    private static long getCalendarId(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
        // A null cursor, e.g. when no provider answers, is treated the same as having no calendar.
        if (cursor == null) {
            return -1;
        }
        try {
            // No sort order is given, so "first" is whichever matching row the provider returns
            // first.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed on both branches so the cursor is never left open.
            cursor.close();
        }
    }

    /**
     * Creates a local calendar for the app; returns its id, or -1.
     */
    private static long addCalendarAccount(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // Inserting a calendar needs the sync-adapter flag with the account name and type on the
        // URI; the local account type needs no real account on the device.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = resolver.insert(uri, values);
        // The new calendar's id is the URI's last segment; a null URI maps to -1, the same failure
        // value getCalendarId uses.
        return result == null ? -1 : ContentUris.parseId(result);
    }
}

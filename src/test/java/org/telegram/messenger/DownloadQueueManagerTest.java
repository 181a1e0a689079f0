package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueManagerTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Queues are rows of this table; emptying it makes get(0) in queue() the queue just
        // created.
        DatabaseHelper.getDatabase().delete("download_manager_queue", null, null);
    }

    private static int minuteOfDay(int delta) {
        Calendar c = Calendar.getInstance();
        // Wraps both ways: delta -2 at 00:01 gives 1439, and delta 60 at 23:30 gives 30.
        return ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + delta) % 1440 + 1440) % 1440;
    }

    // A scheduled queue as the settings screen makes it: a new row, then its timing saved.
    private DownloadQueueManager.QueueConfig queue(int startTime, int stopTime, int dayMask) {
        DownloadQueueManager.createQueue();
        DownloadQueueManager.QueueConfig q = DownloadQueueManager.getAllQueues().get(0);
        q.schedule = true;
        q.startTime = startTime;
        q.stopTime = stopTime;
        q.dayOfWeek = dayMask;
        DownloadQueueManager.saveQueue(q);
        // Read back, so the returned queue is what was stored.
        return DownloadQueueManager.getQueue(q.id);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // The last matching alarm in the list is the one returned.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                found = a;
            }
        }
        return found;
    }

    // The alarm goes to the receiver that its intent names, as Android delivers it.
    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // A new receiver is built from the class named in the intent each time an alarm fires.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance();
        receiver.onReceive(app, intent);
        // Null when the receiver started no service.
        return shadowOf(app).getNextStartedService();
    }

    private GraphDownloadManagerService startService(Intent intent) {
        // create() and then a start command with flags 0 and start id 1; the idle lets posted work
        // run.
        GraphDownloadManagerService service = Robolectric.buildService(GraphDownloadManagerService.class, intent).create().startCommand(0, 1).get();
        Start.idle();
        return service;
    }

    @Test
    public void aQueuesAlarmFiresItsReceiverWhichStartsTheServiceForThatQueue() throws Exception {
        // Starting two minutes ahead keeps the alarm today; 0b1111111 allows all seven days.
        DownloadQueueManager.QueueConfig q = queue(minuteOfDay(2), minuteOfDay(60), 0b1111111);
        DownloadQueueManager.scheduleAlarms(app, q);

        Intent started = fire(alarm("startQueue" + q.id));
        assertNotNull(started);
        assertEquals(GraphDownloadManagerService.class.getName(), started.getComponent().getClassName());
        assertEquals("startQueue" + q.id, started.getAction());
        assertEquals(q.id, started.getIntExtra("queue_id", 0));
        // The service takes the queue up: its notification makes the service foreground (the
        // queue then loads its messages and, holding none, stops again).
        assertEquals(1000 + q.id, shadowOf(startService(started)).getLastForegroundNotificationId());
    }

    // Queue timing: each alarm is at the queue's start or stop minute, today while that minute
    // is ahead, else tomorrow (the current minute counts as passed); a queue without a schedule
    // sets none; the receiver re-arms the alarm one day after the time it was due.
    @Test
    public void alarmsFallOnTheNextStartAndStopMinute() throws Exception {
        // Stopping at the current minute, which counts as passed, puts the stop alarm tomorrow, 23
        // to 24 hours away.
        DownloadQueueManager.QueueConfig q = queue(minuteOfDay(2), minuteOfDay(0), 0b1111111);
        long now = System.currentTimeMillis();
        DownloadQueueManager.scheduleAlarms(app, q);
        assertEquals(2, alarms.getScheduledAlarms().size());
        long start = alarm("startQueue" + q.id).getTriggerAtMs();
        long stop = alarm("stopQueue" + q.id).getTriggerAtMs();
        // Two minutes ahead at second 0 is 60 to 120 s away; the 3-minute bound leaves room for
        // the minute turning during the test.
        assertTrue(start > now && start <= now + 3 * 60_000L);
        assertTrue(stop > now + 23 * 3600_000L && stop <= now + 24 * 3600_000L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        assertEquals(q.startTime, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        assertEquals(0, c.get(Calendar.SECOND));

        fire(alarm("startQueue" + q.id));
        // Re-armed exactly 24 h after the due time, not after the moment it fired.
        assertEquals(start + 24 * 3600_000L, alarm("startQueue" + q.id).getTriggerAtMs());

        DownloadQueueManager.cancelAlarms(app, q.id);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The alarms are cancelled first, so the empty list then shows that an unscheduled queue
        // adds none.
        q.schedule = false;
        DownloadQueueManager.scheduleAlarms(app, q);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // The day mask: bit 1 Saturday, 2 Sunday, 4 Monday ... 64 Friday; an alarm on a day whose bit
    // is clear starts nothing.
    @Test
    public void theDayMaskDecidesOnWhichDaysTheQueueStarts() throws Exception {
        int[] flags = new int[8];
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // Calendar numbers Sunday 1 through Saturday 7, so flags[0] stays unused.
            flags[day] = GraphDownloadManagerService.typeToFlag(day);
        }
        assertEquals(2, flags[Calendar.SUNDAY]);
        assertEquals(4, flags[Calendar.MONDAY]);
        assertEquals(64, flags[Calendar.FRIDAY]);
        assertEquals(1, flags[Calendar.SATURDAY]);

        int today = GraphDownloadManagerService.typeToFlag(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // Every day but today, so today's alarm fires on a day the mask leaves out.
        DownloadQueueManager.QueueConfig q = queue(minuteOfDay(2), minuteOfDay(60), 0b1111111 & ~today);
        DownloadQueueManager.scheduleAlarms(app, q);
        Intent started = fire(alarm("startQueue" + q.id));
        GraphDownloadManagerService service = startService(started);
        assertFalse(service.hasQueue(q.id));
        // No foreground notification, because the service never took up the queue.
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}

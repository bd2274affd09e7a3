/*
 * Checks the drawer's message centre against alarms raised by the simulated gas stove, and the
 * notification store underneath it. The first test raises three stove reports in turn, dismissing
 * each alarm. It then opens the centre and reads its rows through the list adapter: two rows, the
 * gas alarm above the dry-burn alarm, and no row for the knob-closed message. The second test
 * works the store directly, with one row inserted through the helper and one saved through
 * NotifyInfoDB, then queries by type. The drawer and row helpers are shared with other tests.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.healthykitchen.db.DBHelper;
import com.galdarix.uhome.healthykitchen.db.NotifyInfoDB;
import com.galdarix.uhome.network_adapter.entity.NotifyEntry;
import com.galdarix.uhome.usdk.api.Simulator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the drawer's message centre lists every stored alarm, newest first, with its type, date and text. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

	/** Opens the drawer with its button, unless it is open, and taps one of its rows. */
	static void drawer(DCOnlyHomePage home, int row) {
		// The drawer counts as open once the middle panel's left edge, in window coordinates, is
		// past half the row's width. For example, with a 300 px row, a panel at x 0 gives 0 > 150,
		// closed; at x 400 it is open.
		View item = home.findViewById(row);
		java.util.function.BooleanSupplier open = () -> {
			int[] at = new int[2];
			home.findViewById(R.id.bind_homepage_layout_mid).getLocationInWindow(at);
			return at[0] > item.getWidth() / 2;
		};
		// The toggle is tapped only when the drawer is closed, so the helper works whether or not
		// an earlier call left the drawer open.
		if (!open.getAsBoolean()) {
			Kitchen.tap(home.findViewById(R.id.demo_fragment_iv_set_left));
			// Waits until the measure reports open before tapping the row.
			AppHost.idleUntil("drawer open", open);
		}
		Kitchen.tap(item);
	}

	static String row(ListView list, int position, int id) {
		// Passing null as the convertView makes the adapter build a fresh row, so the text is read
		// without the list being laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void everyStoredAlarmIsListedNewestFirst() throws Exception {
		DCOnlyHomePage home = Kitchen.home(STOVE);
		Simulator.setAttribute(STOVE, "61D00h", "31D001");
		AppHost.idleUntil("dry burn", () -> GasStoveTest.DRY.equals(AirAlertTest.alarmText()));
		// Each alarm is dismissed before the next report, so alarmText reflects the newer alarm.
		GasStoveTest.dismissAlarm();
		Simulator.setAttribute(STOVE, "61D00h", "31D000");
		AppHost.idleUntil("knob turned off", () -> "您家中的燃气灶左灶头旋钮已经手动关闭".equals(AirAlertTest.alarmText()));
		GasStoveTest.dismissAlarm();
		Simulator.setAttribute(STOVE, "61D00d", "31D001");
		AppHost.idleUntil("gas", () -> GasStoveTest.GAS.equals(AirAlertTest.alarmText()));

		drawer(home, R.id.homepage_left_ms_rl);
		NotificationCenterActivity centre = AppHost.follow(home, NotificationCenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.notificationcenterList);
		// Three alarms were shown but only two rows exist: the knob-closed message is not stored.
		assertEquals(2, list.getAdapter().getCount());
		// A row shows only the day, so the expected value is today's date in the same
		// year-month-day pattern.
		String today = new SimpleDateFormat("yyyy'年'MM'月'dd'日'").format(new Date());
		assertEquals("燃气报警", row(list, 0, R.id.notify_item_type));
		assertEquals(today, row(list, 0, R.id.notify_item_time));
		assertEquals(GasStoveTest.GAS, row(list, 0, R.id.notify_item_content));
		assertEquals("干烧报警", row(list, 1, R.id.notify_item_type));
		assertEquals(GasStoveTest.DRY, row(list, 1, R.id.notify_item_content));
	}

	@Test
	public void theStoreInitsTwiceKeepsEachRowAndListsOneType() {
		Context app = RuntimeEnvironment.getApplication();
		DBHelper helper = new DBHelper(app);
		helper.dbInit();
		// A second dbInit must neither fail nor duplicate the rows that the queries below count.
		helper.dbInit();
		helper.dropQuestionTable();
		ContentValues values = new ContentValues();
		values.put("content", "干烧");
		// This row stores its date as a long, while the entry below sets it as a string; both rows
		// must come back.
		values.put("date", 1000L);
		values.put("type", "1");
		values.put("username", "13800000001");
		helper.insert(values);
		NotifyEntry gas = new NotifyEntry();
		gas.setContent("燃气");
		gas.setDate("2000");
		gas.setType("2");
		NotifyInfoDB.saveNotify(app, gas, "13800000001");

		// An empty type string returns the rows of every type, here both; the type "1" below
		// returns only the inserted row.
		assertEquals(2, NotifyInfoDB.queryNotifyList(app, "13800000001", "", 0, 0).size());
		List<NotifyEntry> dry = NotifyInfoDB.queryNotifyList(app, "13800000001", "1", 0, 0);
		assertEquals(1, dry.size());
		assertEquals("干烧", dry.get(0).getContent());
	}
}

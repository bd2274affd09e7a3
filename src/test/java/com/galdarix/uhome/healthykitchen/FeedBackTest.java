/*
 * Tests the feedback screen opened from the home drawer. openFeedback taps the drawer row and
 * waits for the list adapter. rows renders every adapter row into an "L"/"R" string, and send
 * types a text, taps send and waits for the matching toast. The first test uses a running
 * CloudServer to check stored feedback and a reply that appears on reopening. The second opens the
 * screen with no network and no account.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the home drawer: earlier feedback and replies from the cloud, and sending new feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	/**
	 * Home is paused and resumed before the drawer row gets a touch tap. The adapter being set
	 * marks the end of loading, which rows depends on.
	 */
	private static FeedBackActivity openFeedback(ActivityController<DCOnlyHomePage> home) {
		home.pause().resume();
		Gestures.tap(home.get().findViewById(R.id.homepage_left_feed_rl));
		FeedBackActivity feedback = AppHost.follow(home.get(), FeedBackActivity.class);
		ListView list = (ListView) feedback.findViewById(R.id.feed_back_listview);
		AppHost.idleUntil("the feedback list", () -> list.getAdapter() != null);
		return feedback;
	}

	/** The list as "L text" / "R text" rows: replies on the left, own feedback on the right. */
	private static String rows(FeedBackActivity feedback) {
		// Each row view is built fresh from the adapter; a view containing chat_left_time counts
		// as a reply. Two own messages and one reply give "[R 灶火偏小, R 消毒柜很好用, L 谢谢您的反馈]", and an
		// empty list gives "[]".
		ListView list = (ListView) feedback.findViewById(R.id.feed_back_listview);
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, list);
			rows[i] = (row.findViewById(R.id.chat_left_time) != null ? "L " : "R ")
					+ ((TextView) row.findViewById(R.id.tv_chatcontent)).getText();
		}
		return Arrays.toString(rows);
	}

	private static void send(FeedBackActivity feedback, String text, String answer) {
		((EditText) feedback.findViewById(R.id.et_sendmessage)).setText(text);
		// Clearing the toasts first means the wait only matches a toast from this send, since two
		// successful sends show the same text.
		ShadowToast.reset();
		Gestures.tap(feedback.findViewById(R.id.feed_back_btn_send));
		AppHost.idleUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackLoadsEarlierMessagesAndRepliesAndSendsNewOnes() throws Exception {
		ActivityController<DCOnlyHomePage> home = HomeDrawerTest.home();
		CloudServer cloud = CloudServer.start();
		FeedBackActivity feedback = openFeedback(home);
		// A new account starts with no feedback rows.
		assertEquals("[]", rows(feedback));

		send(feedback, "", "请输入反馈内容");
		// 2001 characters are typed; the field keeps 2000 and shows the limit toast without any
		// send.
		char[] longText = new char[2001];
		Arrays.fill(longText, '好');
		EditText input = (EditText) feedback.findViewById(R.id.et_sendmessage);
		input.setText(new String(longText));
		assertEquals(2000, input.getText().length());
		assertEquals("超出字数限制", ShadowToast.getTextOfLatestToast());

		send(feedback, "灶火偏小", "反馈信息提交成功");
		// A successful send clears the input and appends the message as an own row.
		assertEquals("", input.getText().toString());
		assertEquals("[R 灶火偏小]", rows(feedback));
		send(feedback, "消毒柜很好用", "反馈信息提交成功");
		// The cloud keeps the posts in send order under the drawer account, so index 1 is the
		// second post.
		assertEquals(2, cloud.feedbacks("13900000006").size());
		assertEquals("消毒柜很好用", cloud.feedbacks("13900000006").get(1).get("content"));

		// The reply shows only after leaving and reopening, which reloads the list; it is listed
		// after both own messages.
		cloud.addReply("13900000006", "谢谢您的反馈");
		feedback.findViewById(R.id.title_back).performClick();
		feedback = openFeedback(home);
		assertEquals("[R 灶火偏小, R 消毒柜很好用, L 谢谢您的反馈]", rows(feedback));
	}

	@Test
	public void offlineOpenThenSendingOfflineAndARejectedPost() throws Exception {
		AppHost.reset();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that connectivity can be restored later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network before the activity is built, the screen toasts the network
		// notice as it opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("当前网络不可用，请稍后", ShadowToast.getTextOfLatestToast());

		send(feedback, "没有网络", "未连接网络，请稍后再试");
		shadowOf(cm).setActiveNetworkInfo(online);
		// no account signed in: the cloud refuses the post, the message stays listed
		send(feedback, "没有网络", "反馈信息提交失败，请稍后再试");
		// One row only, so the offline attempt added nothing.
		assertEquals("[R 没有网络]", rows(feedback));
	}
}

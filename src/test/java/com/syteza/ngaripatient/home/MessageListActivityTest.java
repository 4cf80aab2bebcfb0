package com.syteza.ngaripatient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.syteza.ngaripatient.AppTestBase;
import com.syteza.ngaripatient.R;
import com.ypy.eventbus.EventBus;

import org.junit.Test;

/** J11: the message tab lists the patient's sessions, opens a message's page and reloads on a push. */
public class MessageListActivityTest extends AppTestBase {
    @Test
    public void messagesListOpenAndReloadOnPush() {
        ActivityGroup home = (ActivityGroup) loginAsSeedUser();
        home.findViewById(R.id.tab_message).performClick();
        MessageListActivity messages = (MessageListActivity) home.getLocalActivityManager().getActivity("1");
        View root = messages.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("每日健康提醒 11") && messages.mAdapter.getItemCount() == 10);
        messages.mRecyclerView.scrollBy(0, 100000);
        advance(2000);
        waitFor(() -> messages.mAdapter.getItemCount() == 11);
        messages.mRecyclerView.scrollToPosition(0);
        advance(100);

        clickOn(root, "每日健康提醒 10");
        Intent page = nextStarted();
        assertEquals(MainWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.medportal.example/msg/10", page.getStringExtra("messageUrl"));

        Object before = messages.mAdapter;
        EventBus.getDefault().post(new MessageListActivity.MessageRefresh());
        waitFor(() -> messages.mAdapter != null && messages.mAdapter != before);
        assertEquals(10, messages.mAdapter.getItemCount());
    }
}

/*
 * Parses two server-style GroupAction records and checks the text that GroupActionAdapter puts in
 * their rows. One is a reply on a topic (action 8) and the other a comment on an invitation
 * (action 9). In both, the creator has the 32-character name "A reader with a rather long name".
 */
package com.elnoren.mobile.attention;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.attention.adapter.GroupActionAdapter;
import com.elnoren.mobile.attention.model.GroupAction;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The group activity feed's rows (GroupActionFragment, which no screen of the start opens yet), as
 * its loader parses them from the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActionAdapterTest {

    @Test
    public void repliesByUsersWithLongNamesAndWithoutTopicAreListed() {
        String longName = "A reader with a rather long name";
        List<GroupAction> actions = new ArrayList<GroupAction>();
        // This record has a topic and no invitation; the next has an invitation and no topic. Each
        // row therefore relies on only one of the two fields.
        actions.add(JsonParser.getInstance().fromJson("{\"uname\":\"Lin\",\"action\":8,\"circle\":{\"name\":\"Readers\"},"
                + "\"topic\":{\"title\":\"Quiet rooms\",\"creater\":{\"uid\":7,\"uname\":\"" + longName + "\"}},"
                + "\"reply\":\"Agreed\"}", GroupAction.class));
        actions.add(JsonParser.getInstance().fromJson("{\"uname\":\"Lin\",\"action\":9,\"circle\":{\"name\":\"Readers\"},"
                + "\"invitation\":{\"content\":\"Me too\",\"creater\":{\"uid\":8,\"uname\":\"" + longName + "\"}},"
                + "\"reply\":\"Thanks\"}", GroupAction.class));
        // A plain set-up Activity is enough as the context for inflating the rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupActionAdapter adapter = new GroupActionAdapter(activity, actions);
        FrameLayout parent = new FrameLayout(activity);

        // Passing null as the convert view makes the adapter inflate a new row for each position.
        TextView topic = (TextView) adapter.getView(0, null, parent).findViewById(R.id.tvTopic);
        // Only the fixed prefix and the name's first 18 characters, "A reader with a ra", are
        // required. The row passes whether or not the adapter shortens the name after that point.
        assertTrue(topic.getText().toString(), topic.getText().toString().startsWith("回复了" + longName.substring(0, 18)));
        TextView invitation = (TextView) adapter.getView(1, null, parent).findViewById(R.id.tvInvitation);
        assertTrue(invitation.getText().toString(), invitation.getText().toString().startsWith("评论了" + longName.substring(0, 18)));
    }
}

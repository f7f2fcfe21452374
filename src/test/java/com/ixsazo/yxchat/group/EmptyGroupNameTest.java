/*
 * Checks that a blank group name is refused in two places. The naming screen, built directly with
 * one picked contact, starts with its create button disabled and grey, and on a tap with only
 * spaces typed it shows a toast and stays open. TestServer's group/addMember endpoint rejects both
 * "" and "   " with code 1500.
 */
package com.ixsazo.yxchat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.SetGroupNameActivity;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A group name of nothing or of spaces is refused, by the name screen and by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmptyGroupNameTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        TestServer.stop();
    }

    @Test
    public void blankNamesAreRefused() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        ContactModel picked = new ContactModel();
        picked.setUid(Chats.uid(bob));
        picked.setUsername("13800000002");
        ArrayList<ContactModel> contacts = new ArrayList<>();
        contacts.add(picked);
        // The screen reads the picked contacts from the "checked_contact" extra as an ArrayList,
        // so it is built directly rather than through the picker.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetGroupNameActivity.class).putExtra("checked_contact", contacts);
        SetGroupNameActivity naming = Robolectric.buildActivity(SetGroupNameActivity.class, start).setup().get();
        TextView create = naming.findViewById(R.id.txt_right);
        assertFalse(create.isEnabled());
        // The disabled state also shows as the grey text color.
        assertEquals(naming.getColor(R.color.tint_999999), create.getCurrentTextColor());

        ((EditText) naming.findViewById(R.id.et_groupName)).setText("   ");
        // performClick returns true because the tap still reaches the button's click listener, and
        // that listener answers with the toast.
        assertTrue(create.performClick());
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        assertFalse(naming.isFinishing());

        // groupId "0" is sent with both members. Each blank name must make post throw, or fail()
        // ends the test.
        for (String blank : new String[]{"", "   "}) {
            try {
                TestServer.post("group/addMember", "tokenId", ann.getTokenId(), "groupId", "0", "groupName", blank,
                        "uidGroup", Chats.uid(ann) + "," + Chats.uid(bob));
                fail("a group named \"" + blank + "\"");
            } catch (IllegalStateException refused) {
                // post is expected to throw IllegalStateException with the server's reply in its
                // message, and the reply must carry code 1500.
                assertTrue(refused.getMessage().contains("\"code\":1500"));
            }
        }
    }
}

package com.cysalio.module.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.myinfo.MyInfoTest;
import com.cysalio.module.order.OrderDetailActivity;
import com.google.gson.JsonParser;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SysMessageTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /** Calls the stand-in server as the user's session, and answers its data. */
    public static String call(User u, String path) throws Exception {
        try (InputStream in = new URL(AppHost.server.base() + path + "&sessionId=" + u.sid).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().get("data").toString();
        }
    }

    @Test
    public void pushedMessagesAreListedNewestFirstMarkedReadAndAnOrderMessageOpensItsOrder() throws Exception {
        HomeActivity home = MyInfoTest.meTab("13800001220");
        AppHost.waitUntil(() -> home.findViewById(R.id.msg_dot).getVisibility() == View.VISIBLE, 10000);

        // A free shipment of five capsules, shipped: the server tells the user over IM.
        User u = AppHost.server.userWhere(x -> "13800001220".equals(x.phone));
        MyInfoTest.win(u, 5);
        List<String> ids = new ArrayList<>();
        for (User.Capsule c : u.capsules) ids.add(c.catchId);
        call(u, "business/sys/addAddress?toname=" + URLEncoder.encode("张三", "UTF-8") + "&phone=13912345678&province="
                + URLEncoder.encode("北京", "UTF-8") + "&city=" + URLEncoder.encode("北京市", "UTF-8") + "&area="
                + URLEncoder.encode("东城区", "UTF-8") + "&areaId=110101&town=&addr=" + URLEncoder.encode("幸福小区3号楼", "UTF-8"));
        String orderNo = call(u, "business/order/createOrder?addressId=" + u.addresses.get(0).id + "&capsuleIds="
                + String.join(",", ids)).replaceAll(".*\"orderNo\":\"([^\"]+)\".*", "$1");
        AppHost.server.shipOrder(orderNo, "顺丰速运", "SF", "SF1234567");
        AppHost.waitUntil(() -> u.pending.isEmpty(), 10000);

        MyInfoTest.click(home.findViewById(R.id.bn_settings));
        SysMessageActivity messages = AppHost.waitFor(SysMessageActivity.class, 10000);
        RecyclerView rv = messages.findViewById(R.id.recycle);
        AppHost.waitUntil(() -> rv.getAdapter().getItemCount() >= 2 && MyInfoTest.row(rv, 1) != null, 10000);
        AppHost.show(messages, "sys-messages");
        View first = MyInfoTest.row(rv, 0).itemView;
        assertEquals("发货通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("欢迎", ((TextView) MyInfoTest.row(rv, 1).itemView.findViewById(R.id.tv_title)).getText().toString());
        MyInfoTest.click(first.findViewById(R.id.bn_check));
        Intent[] opened = new Intent[1];
        AppHost.waitUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && OrderDetailActivity.class.getName().equals(opened[0].getComponent().getClassName()), 10000);
        assertEquals(orderNo, opened[0].getStringExtra("orderId"));

        AppHost.waitUntil(() -> home.findViewById(R.id.msg_dot).getVisibility() == View.GONE, 10000);
    }
}

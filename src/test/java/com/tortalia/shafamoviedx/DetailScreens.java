package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;

import stubserver.StubServer;

/** What the detail and player tests share: their own users, and opening the detail screen as its callers do. */
public abstract class DetailScreens {

    AppHost host;
    StubServer.User user;
    /** The device is on Wi-Fi when a screen opens. */
    boolean wifi = true;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /** A user of these tests (not a seed user), with the password 123456. */
    StubServer.User account(String phone) throws Exception {
        for (StubServer.User u : AppHost.server().users.values()) {
            user = phone.equals(u.info.getString("phone")) ? u : user;
        }
        if (user == null) {
            user = AppHost.server().newUser();
            user.info.fluentPut("phone", phone).fluentPut("password", "123456").put("nickname", "测试" + phone.substring(7));
        }
        return user;
    }

    /** The user logged in as a phone login leaves the app. */
    AppHost signedIn(String phone) throws Exception {
        host = new AppHost("device-" + phone);
        account(phone);
        host.signIn(phone);
        return host;
    }

    /** Opens the detail screen as the library and home lists do. */
    AppHost open(String pid) throws Exception {
        if (host == null) {
            host = new AppHost("device-detail-visitor");
        }
        SofaApplication.getInstence().setConnectWifi(wifi);
        host.app.startActivity(new Intent(host.app, DetailMovieActivity.class).putExtra("pid", pid)
                .putExtra("moviename", "").putExtra("isFull", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.waitUntil(DetailMovieActivity.class, 3));
        host.waitFor(2);
        return host;
    }

    /** Scrolls the detail list so that its row at the given position is on screen. */
    void scrollTo(int position) throws Exception {
        ((ListView) host.view("detailmovie_listview")).setSelection(position);
        host.waitFor(0.3);
    }
}

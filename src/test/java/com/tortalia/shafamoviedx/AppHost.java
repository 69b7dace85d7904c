package com.tortalia.shafamoviedx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.tortalia.shafamoviedx.bean.UserInfo;

import stubserver.StubServer;

/**
 * The host's part under Robolectric: starts the server stand-in, points the app at it, launches the
 * launcher activity and then follows the app as a device would: activities and services it starts are
 * created, finished ones are closed, time passes; input is a tap, typed text or the back key.
 */
public class AppHost {

    private static StubServer server;

    /** One stand-in per JVM: the app fixes its server address once, when PersonAddress loads. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(new File("stubs/server"), 0);
        }
        return server;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer stub;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    public AppHost(String deviceId) throws Exception {
        stub = server();
        // the tab host starts its tabs through ActivityThread, which wants the system context
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
            ReflectionHelpers.setField(thread, "mSystemContext", app.getBaseContext());
        }
        SofaApplication.getInstence().getAppInfo().serverAddress = stub.base();
        for (String fixed : SofaApplication.getInstence().getAppInfo().hosts.keySet()) {
            SofaApplication.getInstence().getAppInfo().hosts.put(fixed, stub.base());
        }
        // the user allows what the app asks for, on a device with this id
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /** Launches the manifest's launcher activity, with a web link as its data if one is given. */
    public AppHost launch(String link) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        start(launch);
        return this;
    }

    /** Closes every screen, as the app's process ending would. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).pause().stop().destroy();
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the given seconds pass, in app time and real time together (network, timers). */
    public AppHost waitFor(double seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            follow();
        }
        return this;
    }

    /** Waits until the current screen is of the given class, at most the given seconds. */
    public boolean waitUntil(Class<? extends Activity> screen, double seconds) throws Exception {
        for (int i = 0; i < seconds * 10 && !screen.isInstance(current()); i++) {
            waitFor(0.1);
        }
        return screen.isInstance(current());
    }

    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, next).create().startCommand(0, 1);
        }
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            } else {
                System.out.println("(outside the app) " + next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                }
            }
        }
    }

    private void start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        ShadowLooper.idleMainLooper();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** A view of the showing dialog, or else of the current screen, by its id name. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0 && dialog() == null && current() instanceof android.app.ActivityGroup) {
            // a tab's window is a root of its own, which findViewById does not enter
            v = ((android.app.ActivityGroup) current()).getLocalActivityManager().getCurrentActivity().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return v;
    }

    public AppHost tap(String idName) throws Exception {
        view(idName).performClick();
        return waitFor(0.5);
    }

    /** A finger swipe from right to left across the view, as to turn a page. */
    public AppHost swipe(String idName) throws Exception {
        View v = view(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
        return waitFor(1);
    }

    public AppHost type(String idName, String text) throws Exception {
        ((EditText) view(idName)).setText(text);
        return waitFor(0.2);
    }

    public AppHost back() throws Exception {
        Activity a = current();
        Dialog d = dialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(key);
            } else {
                a.dispatchKeyEvent(key);
            }
        }
        return waitFor(0.5);
    }

    /** The texts a person sees now: the screen's (or the dialog's) visible texts and a new toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.add("toast: " + toast);
            lastToast = toast;
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public String describe() {
        Activity a = current();
        StringBuilder b = new StringBuilder("== " + (a == null ? "(no screen)" : a.getClass().getSimpleName()));
        if (dialog() != null) {
            b.append(" + ").append(dialog().getClass().getSimpleName());
        }
        for (String t : texts()) {
            b.append("\n  ").append(t);
        }
        return b.toString();
    }

    /** Draws the screen (and a showing dialog over it) into a PNG file. */
    public void screenshot(String file) throws Exception {
        View screen = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        screen.draw(canvas);
        if (dialog() != null) {
            View dv = dialog().getWindow().getDecorView();
            canvas.translate((screen.getWidth() - dv.getWidth()) / 2f, (screen.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** Logs a seed user (by phone) in directly, as a finished phone login leaves the app: for tests of other parts. */
    public StubServer.User signIn(String phone) {
        StubServer.User u = null;
        for (StubServer.User each : stub.users.values()) {
            if (phone.equals(each.info.getString("phone"))) {
                u = each;
            }
        }
        stub.issueToken(u);
        SofaApplication sofa = SofaApplication.getInstence();
        SofaApplication.userInfo = new UserInfo();
        SofaApplication.userInfo.setId(u.id);
        SofaApplication.userInfo.setToken(u.token);
        SofaApplication.userInfo.setIsVip(u.isVip);
        SofaApplication.userInfo.setPhone(phone);
        SofaApplication.userInfo.setName(u.info.getString("nickname"));
        sofa.setisVisitor(false);
        sofa.setLoginStatus(true);
        sofa.saveLoginInfo(SofaApplication.userInfo);
        sofa.setLastLogin(true);
        return u;
    }

    /** A finger dragged down (a pull to refresh at the top) or up across the view. */
    public AppHost pull(String idName, boolean down) throws Exception {
        View v = view(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() * (down ? 0.2f : 0.8f), step = v.getHeight() * (down ? 0.06f : -0.06f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + step * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, from + step * 10, 0));
        return waitFor(1);
    }

    /** Taps the shown text (TEXT or TEXT#N, its N-th showing): its nearest clickable view, or its item in a list or grid. */
    public AppHost tapText(String text) throws Exception {
        String[] nth = text.split("#(?=\\d+$)");
        View v = find(root(), nth[0], new int[] {nth.length > 1 ? Integer.parseInt(nth[1]) : 1});
        if (v == null) {
            throw new IllegalArgumentException("no text " + text + " on " + current().getClass().getSimpleName());
        }
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        return waitFor(0.5);
    }

    private static View find(View v, String text, int[] left) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && --left[0] == 0) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.tortalia.shafamoviedx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.tortalia.shafamoviedx.bean.UserInfo;

import stubserver.StubServer;
import stubserver.UserArea;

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
    private final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private final List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
    private String lastToast;

    public AppHost(String deviceId) throws Exception {
        stub = server();
        // a fresh install: the process-wide database handle of an earlier one points at its old files
        BaseActivity.mgr = null;
        // and a new process: no pictures in memory, only those kept on its disk
        ((android.util.LruCache<?, ?>) ReflectionHelpers.getStaticField(com.lidroid.xutils.BitmapUtils.class, "MEMORY_CACHE")).evictAll();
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
        tellMediaPlayer();
        // frames come as app time passes: by default Robolectric moves the clock on by a frame at each frame asked
        // for, so running animations (and ones left by earlier tests) made app time run ahead of real time
        ShadowChoreographer.setPaused(true);
        // its storage: 16 GB, 8 GB free (Robolectric's StatFs reports none)
        ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        DeviceMedia.install(app);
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
        ShadowActivity.IntentForResult asked;
        while (current() != null && (asked = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            if (asked.requestCode >= 0) {
                forResult.add(asked);
            }
        }
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            } else {
                outside(next);
            }
        }
        if (current() != null) {
            surfaces(current().getWindow().getDecorView());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                Activity done = stack.remove(i).pause().stop().destroy().get();
                if (top && !stack.isEmpty()) {
                    answer(done, stack.get(stack.size() - 1).get());
                    stack.get(stack.size() - 1).restart().start().resume();
                }
            }
        }
    }

    /** The device makes the surface of each SurfaceView on the screen once, as its compositor would. */
    private void surfaces(View v) {
        if (v instanceof SurfaceView && surfaced.add(v)) {
            SurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
                c.surfaceCreated(holder);
            }
        }
        if (v.getContext() instanceof ActivityGroup && ((ActivityGroup) v.getContext()).getLocalActivityManager().getCurrentActivity() != null
                && v == ((ActivityGroup) v.getContext()).getWindow().getDecorView()) {
            surfaces(((ActivityGroup) v.getContext()).getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            surfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A screen started for a result hands it back to the screen below (or that screen's current tab). */
    private void answer(Activity done, Activity below) {
        for (ShadowActivity.IntentForResult asked : forResult) {
            if (asked.intent.filterEquals(done.getIntent())) {
                forResult.remove(asked);
                while (below instanceof ActivityGroup && ((ActivityGroup) below).getLocalActivityManager().getCurrentActivity() != null) {
                    below = ((ActivityGroup) below).getLocalActivityManager().getCurrentActivity();
                }
                shadowOf(below).callOnActivityResult(asked.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                return;
            }
        }
    }

    /** An app outside this one: the device's gallery or camera answers a picture request, others are only shown. */
    private void outside(Intent request) throws Exception {
        if ("file".equals(request.getScheme())) { // as Android 7 and later do for apps that target them
            throw new android.os.FileUriExposedException(request.getData() + " exposed beyond app through Intent.getData()");
        }
        Intent data = devicestub.PictureApps.answer(app, request);
        if (data != null) {
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, data);
        } else {
            System.out.println("(outside the app) " + request);
        }
    }

    private void start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        // the screen's first frame: laid out (the host never draws it)
        ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /**
     * A view of the showing popup or dialog, or else of the current screen (first of its current tab), by its
     * id name; "ID@N" is the N-th view with that id (from 0), e.g. a list's row.
     */
    public View view(String idName) {
        String[] at = idName.split("@");
        int id = app.getResources().getIdentifier(at[0], "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        Activity tab = current() instanceof ActivityGroup ? ((ActivityGroup) current()).getLocalActivityManager().getCurrentActivity() : null;
        if (tab != null && root() == current().getWindow().getDecorView()) {
            find(tab.getWindow().getDecorView(), id, found);
        }
        find(root(), id, found);
        if (found.isEmpty() && id != 0) {
            // none shown: a hidden one, as findViewById finds it
            View hidden = tab != null && tab.findViewById(id) != null ? tab.findViewById(id) : root().findViewById(id);
            if (hidden != null) {
                found.add(hidden);
            }
        }
        int n = at.length > 1 ? Integer.parseInt(at[1]) : 0;
        if (id == 0 || found.size() <= n) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return found.get(n);
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id && !out.contains(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Taps the view; one that does not take taps passes them to the nearest one around it that does, or else its list row. */
    public AppHost tap(String idName) throws Exception {
        View v = view(idName);
        View row = v;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick(); // the view, or the nearest one around it that takes taps
        }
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
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return waitFor(0.5);
        }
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
        StubServer.User u = UserArea.byPhone(stub, phone);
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

    /**
     * A finger dragged down (a pull to refresh at the top) or up across the view. A pull down starts at mid-height,
     * below a banner at the top: a ViewPager that the host never draws stays mid-slide and would take the drag.
     */
    public AppHost pull(String idName, boolean down) throws Exception {
        View v = view(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() * (down ? 0.5f : 0.8f), step = v.getHeight() * (down ? 0.06f : -0.06f);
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
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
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

    /**
     * The host's media player learns the length of the stand-in's videos: a movie (?pid=) plays as long as its
     * seed duration, a trailer (&clip=n) as its seed trailer; any other file (a download) as long as an hour.
     */
    private void tellMediaPlayer() {
        if (((java.util.Optional<?>) ReflectionHelpers.getStaticField(ShadowMediaPlayer.class, "mediaInfoProvider")).isPresent()) {
            return; // a test that tells it itself keeps its own
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Uri uri = Uri.parse((String) ReflectionHelpers.getField(source, "dataSource"));
            String pid = uri.getQueryParameter("pid"), clip = uri.getQueryParameter("clip");
            int seconds = 3600;
            for (Object m : stub.seed.getJSONArray("movies")) {
                if (((com.alibaba.fastjson.JSONObject) m).getString("pid").equals(pid)) {
                    seconds = ((com.alibaba.fastjson.JSONObject) m).getIntValue("duration");
                }
            }
            if (clip != null) {
                seconds = stub.seed.getJSONObject("trailers").getJSONArray(pid).getJSONObject(Integer.parseInt(clip)).getIntValue("duration");
            }
            return new ShadowMediaPlayer.MediaInfo(seconds * 1000, 200);
        });
    }

    /** A finger drags a list (or a scroll view) up by its own height, to show what lies below. */
    public AppHost scroll(String idName) throws Exception {
        View v = view(idName);
        if (v instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) v).scrollListBy(v.getHeight());
        } else {
            v.scrollBy(0, v.getHeight());
        }
        return waitFor(0.5);
    }
}

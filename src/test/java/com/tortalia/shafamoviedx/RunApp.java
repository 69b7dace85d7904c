package com.tortalia.shafamoviedx;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app under Robolectric against the server stand-in and
 * follows it, then runs the steps given in -Dsteps, separated by ';':
 * tap:ID, swipe:ID (right to left), scroll:ID (a list down by its height), type:ID=TEXT, back, wait:SECONDS,
 * relaunch (close the app and start it again from the launcher, keeping its data), pull:ID / pullup:ID (a finger
 * dragged down / up: pull to refresh, next page), text:TEXT or text:TEXT#N (tap the view showing TEXT,
 * or its N-th showing, e.g. a filter or grid item). After the launch and each step it prints the screen's
 * texts; at the end it writes a screenshot (-Dshot, default target/screen.png). -Dlink=URL opens the
 * app from a web link, -Ddevice=ID sets the device id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(RunApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        AppHost host = new AppHost(System.getProperty("device", "device-0001"));
        host.launch(link.isEmpty() ? null : link).waitFor(1);
        System.out.println(host.describe());
        host.waitFor(Double.parseDouble(System.getProperty("settle", "8")));
        System.out.println(host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.equals("back")) {
                host.back();
            } else if (step.equals("relaunch")) {
                host.close();
                host.launch(null).waitFor(Double.parseDouble(System.getProperty("settle", "8")));
            } else if (step.startsWith("tap:")) {
                host.tap(step.substring(4));
            } else if (step.startsWith("scroll:")) {
                host.scroll(step.substring(7));
            } else if (step.startsWith("swipe:")) {
                host.swipe(step.substring(6));
            } else if (step.startsWith("pull:") || step.startsWith("pullup:")) {
                host.pull(step.substring(step.indexOf(':') + 1), step.startsWith("pull:"));
            } else if (step.startsWith("text:")) {
                host.tapText(step.substring(5));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                host.type(kv[0], kv[1]);
            } else if (step.startsWith("wait:")) {
                host.waitFor(Double.parseDouble(step.substring(5)));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println(host.describe());
        }
        String shot = System.getProperty("shot", "target/screen.png");
        host.screenshot(shot);
        System.out.println("screenshot: " + shot);
    }
}

package uz.pdp.ussd.ussduzbekistan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the app as Android does, under Robolectric: the manifest's Application, then its
 * MAIN/LAUNCHER activity, then each activity that is started, with the main thread's timers let
 * run. Prints the screen reached. The app's storage is kept in target/device between starts, as a
 * device keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws IOException, ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Path device = Paths.get("target/device");
        copy(device, app.getDataDir().toPath());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            if (intent.getComponent() == null) {
                // Not one of the app's screens: the system's part, such as a permission request.
                System.out.println("Asked of the system: " + intent.getAction());
            } else {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (closed)" : ""));

        QueuedWork.waitToFinish();
        copy(app.getDataDir().toPath(), device);
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(from)) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path path : paths) {
            Path target = to.resolve(from.relativize(path).toString());
            if (Files.isDirectory(path)) {
                Files.createDirectories(target);
            } else {
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

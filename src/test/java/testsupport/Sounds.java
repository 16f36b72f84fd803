package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The app's sounds (assets sound/) play as on a phone: the media player knows each by its name and prints it as it plays. */
public final class Sounds {

    private static final Map<MediaPlayer, String> played = new LinkedHashMap<>();

    private Sounds() {
    }

    public static void know() throws IOException {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> names = new HashMap<>();
        played.clear();
        for (String name : assets.list("sound")) {
            try (AssetFileDescriptor afd = assets.openFd("sound/" + name)) {
                names.put(afd.getStartOffset(), "sound/" + name);
            }
            ShadowMediaPlayer.MediaInfo tone = new ShadowMediaPlayer.MediaInfo(150, 0);
            tone.scheduleEventAtOffset(1, (player, shadow) -> {
                if (played.put(player, "sound/" + name) == null) System.out.println("  plays sound/" + name);
            });
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("sound/" + name), tone);
        }
        // each openFd gives a new file descriptor: the player knows a sound by its place in the apk
        DataSource.setFileDescriptorTransform((fd, offset) -> names.getOrDefault(offset, fd.toString() + offset));
    }

    /** The sounds that began to play since know(), by name. */
    public static List<String> played() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return new ArrayList<>(played.values());
    }
}

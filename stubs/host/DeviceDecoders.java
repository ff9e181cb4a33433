/*
 * Stand-in for the device's media decoders, which are not rebuilt here: registers a video file
 * with Robolectric's ShadowMediaPlayer and ShadowMediaMetadataRetriever, with the duration read
 * from the file itself (an MP4's mvhd box: its timescale and duration). A file with no readable
 * duration is left unregistered, so the app meets it as it meets any unreadable file.
 */
package host;

import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceDecoders {

    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;

    public static void register(File file) {
        long duration = durationMillis(file);
        // Only an MP4's mvhd box yields a duration here, so files in other formats stay
        // unregistered, though the device's decoders read them too.
        if (duration < 0) {
            return;
        }
        String path = file.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
    }

    /** The duration in milliseconds, or -1 when the file has none to read. */
    static long durationMillis(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return find(in, 0, in.length());
        } catch (IOException e) {
            return -1;
        }
    }

    private static long find(RandomAccessFile in, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) {
                return -1;
            }
            if (type == MOOV) {
                return find(in, position + header, Math.min(end, position + size));
            }
            if (type == MVHD) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            position += size;
        }
        return -1;
    }
}

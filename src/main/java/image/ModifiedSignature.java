package image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A Glide signature made of a file's modification time, so a changed file is loaded again instead
 * of coming from the cache.
 */
public class ModifiedSignature implements Key {

    private final long modified;

    public ModifiedSignature(long modified) {
        this.modified = modified;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(modified).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModifiedSignature && ((ModifiedSignature) o).modified == modified;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(modified).hashCode();
    }
}

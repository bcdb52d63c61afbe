package imageload;

import image.ModifiedSignature;

/** The modification-time signature under the name the image loader uses. */
public class ModifiedTimeSignature extends ModifiedSignature {

    public ModifiedTimeSignature(long modified) {
        super(modified);
    }
}

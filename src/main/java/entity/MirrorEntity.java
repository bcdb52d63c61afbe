package entity;

/**
 * One mirror effect of the mirror tool. The id selects the effect within its type (see
 * MirrorManager); id 0 is the blank "no mirror" entry. The thumbnail and cover paths are Glide
 * sources and may be null for effects drawn without a picture.
 */
public class MirrorEntity {

    private int id;
    private String name;
    private MirrorType type;
    private String thumbPath;
    private String coverPath;

    public MirrorEntity() {
    }

    public MirrorEntity(int id, String name, MirrorType type, String thumbPath, String coverPath) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.thumbPath = thumbPath;
        this.coverPath = coverPath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MirrorType getType() {
        return type;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** Same effect: same type and id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MirrorEntity)) {
            return false;
        }
        MirrorEntity other = (MirrorEntity) o;
        return id == other.id && type == other.type;
    }

    @Override
    public int hashCode() {
        return id * 31 + (type == null ? 0 : type.hashCode());
    }
}

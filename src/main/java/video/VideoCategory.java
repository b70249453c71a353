package video;

/**
 * A video channel of the home data: name, poster, id, item count and its filter groups as JSON
 * text (fg) with their optional conditions (fgc).
 */
public class VideoCategory {
    private String name;
    private String poster;
    private String id;
    private int count;
    private String fg;
    private String fgc;

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public void setFgc(String fgc) {
        this.fgc = fgc;
    }
}

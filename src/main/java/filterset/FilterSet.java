package filterset;

/**
 * A named group of colour filters in the filter list, with the colour that frames its filters.
 */
public class FilterSet {

    private final String name;
    private final int color;

    public FilterSet(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}

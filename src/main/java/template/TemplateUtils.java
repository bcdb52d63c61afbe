package template;

import com.prisario.photoeditor.view.collage.template.Template;

/**
 * Rules about collage layouts.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    /**
     * Whether the layout's cells take the margin and corner radius settings: plain grid layouts
     * do, layouts drawn with a shape file (hearts, stars, ...) keep their own outline.
     */
    public static boolean hasMargin(Template template) {
        return template != null && template.getShapePath() == null;
    }
}

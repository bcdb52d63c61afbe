package gradient;

/**
 * The kinds of colour entries the colour pickers list: plain colours and gradients.
 */
public class GradientType {

    public static final int COLOR = 0;
    public static final int GRADIENT_COLOR = 1;
}

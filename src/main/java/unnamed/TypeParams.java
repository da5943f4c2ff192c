/*
 * A plain value holder: the three strings are public final fields set once by the constructor
 * without checks, so any of them may be null.
 */
package unnamed;

/**
 * URL parameters of one map tile type: the image kind, the base layer and the overlay layers.
 */
public final class TypeParams {
    public final String kind;
    public final String baseLayer;
    public final String overlayers;

    public TypeParams(String kind, String baseLayer, String overlayers) {
        this.kind = kind;
        this.baseLayer = baseLayer;
        this.overlayers = overlayers;
    }
}

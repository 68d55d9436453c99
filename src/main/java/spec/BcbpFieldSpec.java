package spec;

/**
 * One fixed-size field of an IATA boarding pass barcode: its name, its size in characters and the
 * pattern its value must match.
 */
public final class BcbpFieldSpec {
    public final Object name;
    public final Object size;
    public final Object pattern;

    public BcbpFieldSpec(String name, int size, pattern.FieldPattern pattern) {
        this.name = name;
        this.size = size;
        this.pattern = pattern;
    }
}

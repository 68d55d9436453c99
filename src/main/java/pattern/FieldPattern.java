package pattern;

/**
 * The pattern of a boarding pass field: as shown in error messages, and as a regular expression.
 */
public final class FieldPattern {
    public final Object displayPattern;
    public final Object regex;

    public FieldPattern(String displayPattern, String regex) {
        this.displayPattern = displayPattern;
        this.regex = regex;
    }
}
